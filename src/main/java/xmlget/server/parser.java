package xmlget.server;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class parser extends lr_parser {
    protected static final short[][] _production_table =
        lr_parser.unpackFromStrings(new String[] {"" });
    protected static final short[][] _action_table =
        lr_parser.unpackFromStrings(new String[] {"" });
    protected static final short[][] _reduce_table =
        lr_parser.unpackFromStrings(new String[] {"" });
    protected CUP$parser$actions action_obj;
    public parser() {}
    public parser(Scanner s) { super(s); }
    public short[][] production_table() {return _production_table;}
    public short[][] action_table() {return _action_table;}
    public short[][] reduce_table() {return _reduce_table;}
    public int start_state() {return 0;}
    public int start_production() {return 1;}
    public int EOF_sym() {return 0;}
    public int error_sym() {return 1;}
    public Symbol do_action(int act_num, lr_parser parser, Stack stack, int top)
        throws Exception {
        return action_obj.CUP$parser$do_action(act_num, parser, stack, top);
    }
    protected void init_actions() {
        action_obj = new CUP$parser$actions(this);
    }
}
