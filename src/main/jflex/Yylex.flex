/* The query scanner: turns an XQL query into the parser's tokens (see sym.java). */
package xmlget.server;

import java_cup.runtime.Symbol;

%%

%class Yylex
%cup
%unicode
%yylexthrow Exception

%{
	/** A token whose value is the text matched. */
	private Symbol token(int type) {
		return new Symbol(type, yytext());
	}
%}

Name = [A-Za-z_:][A-Za-z0-9_:.\-]*

%%

"["	{ return token(sym.LSQUARE); }
"]"	{ return token(sym.RSQUARE); }
"("	{ return token(sym.LROUND); }
")"	{ return token(sym.RROUND); }
"."	{ return token(sym.DOT); }
"*"	{ return token(sym.WILDCARD); }
"/"	{ return token(sym.PATHOP); }
"//"	{ return token(sym.RECURSIVEOP); }
"@*"	{ return new Symbol(sym.WILDCARDATTRIBUTE, "*"); }
"@" {Name}	{ return new Symbol(sym.ATTRIBUTE, yytext().substring(1)); }
\'[^\']*\' | \"[^\"]*\"	{ return new Symbol(sym.TEXTSTRING, yytext().substring(1, yylength() - 1)); }
[0-9]+	{ return new Symbol(sym.INTEGER, Integer.valueOf(yytext())); }
{Name}	{ return token(sym.ELEMENTNAME); }
"$and$" | "$or$" | "$not$"	{ return token(sym.BOOLEANOP); }
"$any$" | "$all$"	{ return token(sym.MULTIPLICITYOP); }
"$union$" | "$intersect$"	{ return token(sym.SETOP); }
"=" | "!=" | "<" | "<=" | ">" | ">=" |
"$ieq$" | "$ine$" | "$ilt$" | "$ile$" | "$igt$" | "$ige$" |
"$contains$" | "$icontains$" | "$regmatch$" |
".=." | ".!=." | ".<." | ".<=." | ".>." | ".>=." |
"$in$" | "$iin$"	{ return token(sym.COMPARISONOP); }
"{name}" | "{content}"	{ return token(sym.DISPLAYOPERATION); }
[ \t\r\n\f]+	{ }
[^]	{ throw new Exception("Unexpected character '" + yytext() + "'"); }
