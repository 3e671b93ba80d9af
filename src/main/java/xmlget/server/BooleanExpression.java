/*
 * Represents one node of a boolean expression tree over DOM nodes: a leaf wraps a Comparison, and
 * an inner node joins two subexpressions with $and$ or $or$, negates one with $not$, or wraps one
 * in parentheses. The constructors fix which fields are null, and evaluate and toString both pick
 * their case from that null pattern, recursing into subexpressions with the same node.
 */
package xmlget.server;

import org.w3c.dom.Node;

public class BooleanExpression
{
  /**
   * Non-null only in a leaf, and then every other field is null.
   */
  private Comparison thisComparison;

  //Or is this:
  private BooleanExpression thisBooleanExpressionLeft;
  private BooleanExpression thisBooleanExpressionRight;
  /**
   * Operator token with its dollar signs; the negation constructor stores it with only the right
   * subexpression set.
   */
  private String thisBooleanOp;

  /*Constructor for BooleanExpression of the form expression->*/
  /*               ->boolOp expression*/
  BooleanExpression(String tBooleanOp,BooleanExpression tBooleanExpressionRight)
  {
    thisComparison = null;
    thisBooleanExpressionLeft = null;
    thisBooleanExpressionRight = tBooleanExpressionRight;
    thisBooleanOp = tBooleanOp;
  }

  /**
   * Parenthesized form: only the left subexpression is set, and toString adds the brackets back.
   */
  BooleanExpression(BooleanExpression tBooleanExpressionLeft)
  {
    thisComparison = null;
    thisBooleanExpressionLeft = tBooleanExpressionLeft;
    thisBooleanExpressionRight = null;
    thisBooleanOp = null;
  }

  BooleanExpression(BooleanExpression tBooleanExpressionLeft,
                    String tBooleanOp,
                    BooleanExpression tBooleanExpressionRight)
  {
    thisComparison = null;
    thisBooleanExpressionLeft = tBooleanExpressionLeft;
    thisBooleanExpressionRight = tBooleanExpressionRight;
    thisBooleanOp = tBooleanOp;
  }

  BooleanExpression(Comparison tComparison)
  {
    thisComparison = tComparison;
    thisBooleanExpressionLeft = null;
    thisBooleanExpressionRight = null;
    thisBooleanOp = null;
  }

  public boolean evaluate(Node myNode)
  {
    boolean myBool;

    // Each branch needs an exact null pattern; any other mix, such as a comparison together with
    // subexpressions, evaluates to false.
    if (thisComparison != null && thisBooleanExpressionLeft == null && thisBooleanExpressionRight == null && thisBooleanOp == null)
      myBool = thisComparison.makeComparison(myNode);
    else if (thisComparison == null && thisBooleanExpressionLeft != null && thisBooleanExpressionRight != null && thisBooleanOp != null)
    {
      //<boolExpresssion> -> <boolExpression> <boolBinOp> <boolExpression>
      boolean leftBool = thisBooleanExpressionLeft.evaluate(myNode);
      // Both sides are evaluated before the operator is checked, so the right side runs even when
      // the left already decides the result.
      boolean rightBool = thisBooleanExpressionRight.evaluate(myNode);

      // An unknown binary token, such as "$xor$", yields false.
      if (thisBooleanOp.equals("$and$"))
        myBool = leftBool && rightBool;
      else if (thisBooleanOp.equals("$or$"))
        myBool = leftBool || rightBool;
      else
        myBool = false;
    }
    else if (thisComparison == null && thisBooleanExpressionLeft == null && thisBooleanExpressionRight != null && thisBooleanOp != null)
    {
      //<boolExpresssion> -> not <boolExpression>
      boolean rightBool = thisBooleanExpressionRight.evaluate(myNode);

      // Only "$not$" is accepted as a unary operator; any other token gives false.
      if (thisBooleanOp.equals("$not$"))
        myBool = !rightBool;
      else
        myBool = false;
    }
    else if (thisComparison == null && thisBooleanExpressionLeft != null && thisBooleanExpressionRight == null && thisBooleanOp == null)
    {
      //<boolExpresssion> -> (expression)
      myBool = thisBooleanExpressionLeft.evaluate(myNode);
    }
    else
      myBool = false;

    return myBool;
  }

  public String toString()
  {
    String myString = "";

    if (thisComparison != null)
      myString = myString + thisComparison.toString();

    if (thisBooleanExpressionLeft != null)
    {
      // Only the parenthesized form gets brackets; operators print as raw tokens with no spacing,
      // e.g. a$and$b or $not$(a).
      if (thisBooleanExpressionRight == null && thisBooleanOp == null)
        myString = myString + "(" + thisBooleanExpressionLeft.toString() + ")";
      else
        myString = myString + thisBooleanExpressionLeft.toString();
    }

    if (thisBooleanOp != null)
      myString = myString + thisBooleanOp;

    if (thisBooleanExpressionRight != null)
      myString = myString + thisBooleanExpressionRight.toString();

    return myString;
  }
}
