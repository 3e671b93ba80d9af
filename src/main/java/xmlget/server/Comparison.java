/*
 * Evaluates one filter comparison against a DOM node. The presence form only checks that a left
 * value yields any strings. The full form gets left strings from a set operation and right strings
 * from an RValue, then tests each left string against the first right string, or against every
 * right string for $in$ and $iin$. The multiplicity operator combines these results: $any$ stops
 * at the first success and $all$ at the first failure. Ordering operators use a recursive
 * char-by-char comparison, and the dotted numeric operators fall back to it or to string equality
 * when a value is not an int.
 */
package xmlget.server;

import gnu.regexp.RE;

import org.w3c.dom.Node;

public class Comparison
{
  /**
   * Expected to be "$any$" or "$all$"; any other token makes every full comparison false, because
   * the final check matches neither quantifier.
   */
  private String thisMultiplicityOp;
  /**
   * Set only by the single-LValue constructor, which leaves every other field null; that is the
   * pattern makeComparison tests for the presence form.
   */
  private LValue thisLeftValue;
  private LValueSetOperation thisLValueSetOperation;
  /**
   * An unrecognised token runs none of the operator blocks, so the accumulators keep their start
   * values and $all$ yields true while $any$ yields false.
   */
  private String thisComparisonOp;
  private RValue thisRightValue;

  Comparison(String tMultiplicityOp,
             LValueSetOperation tLValueSetOperation,
             String tComparisonOp,
             RValue tRightValue)
  {
    thisMultiplicityOp = tMultiplicityOp;
    thisLeftValue = null;
    thisLValueSetOperation = tLValueSetOperation;
    thisComparisonOp = tComparisonOp;
    thisRightValue = tRightValue;
  }

  Comparison(LValue tLeftValue)
  {
    thisMultiplicityOp = null;
    thisLeftValue = tLeftValue;
    thisLValueSetOperation = null;
    thisComparisonOp = null;
    thisRightValue = null;
  }

  /*Comparison without an explicit multiplicityOp; it defaults to $any$*/
  Comparison(LValueSetOperation tLValueSetOperation,
             String tComparisonOp,
             RValue tRightValue)
  {
    // Storing "$any$" here means a comparison with no quantifier succeeds as soon as one left
    // string matches.
    thisMultiplicityOp = "$any$";
    thisLeftValue = null;
    thisLValueSetOperation = tLValueSetOperation;
    thisComparisonOp = tComparisonOp;
    thisRightValue = tRightValue;
  }

  /*Compares two Strings character by character, starting at index i; where one*/
  /*String ends, the shorter is the smaller*/
  private boolean compareLex(String leftValue, String rightValue, String comp, int i)
  {
    boolean lexBool = false;

    //where either String has run out (an empty one at once), the shorter is the smaller
    if (i == leftValue.length() || i == rightValue.length())
      return comp.equals("<") ? leftValue.length() < rightValue.length() : comp.equals(">") ? leftValue.length() > rightValue.length()
        : comp.equals("<=") ? leftValue.length() <= rightValue.length() : leftValue.length() >= rightValue.length();

    // Chars are compared by UTF-16 code, so uppercase letters sort before lowercase ones: "Z" <
    // "a" is true.
    char leftChar = leftValue.charAt(i);
    char rightChar = rightValue.charAt(i);

    // The four branches differ only in which unequal pair returns true; "<=" and ">=" differ from
    // "<" and ">" only when both strings run out together, e.g. "ab" <= "ab" is true but "ab" <
    // "ab" is false.
    if (comp.equals("<"))
    {
      if (leftChar < rightChar)
        return true;
      else if (leftChar > rightChar)
        return false;
      else if (leftChar == rightChar)
      {
        // Equal chars defer to the next index, one recursion level per shared char; "abc" < "abd"
        // recurses twice, then 'c' < 'd' gives true.
        lexBool = compareLex(leftValue,rightValue,comp,i+1);
      }
    }

    else if (comp.equals(">"))
    {
      if (leftChar > rightChar)
        return true;
      else if (leftChar < rightChar)
        return false;
      else if (leftChar == rightChar)
      {
        lexBool = compareLex(leftValue,rightValue,comp,i+1);
      }
    }

    else if (comp.equals("<="))
    {
      if (leftChar < rightChar)
        return true;
      else if (leftChar > rightChar)
        return false;
      else if (leftChar == rightChar)
      {
        lexBool = compareLex(leftValue,rightValue,comp,i+1);
      }
    }

    else if (comp.equals(">="))
    {
      if (leftChar > rightChar)
        return true;
      else if (leftChar < rightChar)
        return false;
      else if (leftChar == rightChar)
      {
        lexBool = compareLex(leftValue,rightValue,comp,i+1);
      }
    }

    // For the four known operators this is only reached after a recursive call, since each unequal
    // pair returns directly.
    return lexBool;
  }

  /*Evaluates the comparison for the given node; with $any$ one matching left*/
  /*value suffices, with $all$ every left value has to match*/
  public boolean makeComparison(Node myNode)
  {
    boolean comparison;

    if (thisMultiplicityOp == null && thisLeftValue != null && thisLValueSetOperation == null && thisComparisonOp == null && thisRightValue == null)
    {
      //the Comparison constructor which just takes an LValue:
      //true if the LValue has any values
      String[] leftValues = thisLeftValue.getValues(myNode);

      if (leftValues.length > 0)
        comparison = true;
      else
        comparison = false;
    }
    else if (thisMultiplicityOp != null && thisLeftValue == null && thisLValueSetOperation != null && thisComparisonOp != null && thisRightValue != null)
    {
      // Left strings come from the set operation here; thisLeftValue is null in the full form.
      String[] leftValues = thisLValueSetOperation.performOperation(myNode);

      // Every operator except $in$ and $iin$ reads only rightValues[0]; extra right values are
      // ignored.
      String[] rightValues = thisRightValue.getValues(myNode);

      boolean cumulativeComparisonBoolAny;
      boolean cumulativeComparisonBoolAll;

      // Start values are the neutral results: no success yet for $any$, no failure yet for $all$.
      // With an empty left set no loop body runs, so $any$ gives false and $all$ gives true.
      cumulativeComparisonBoolAny = false;
      cumulativeComparisonBoolAll = true;

      // An empty right set makes the result false under both quantifiers, even $all$ over an empty
      // left set.
      if (rightValues.length > 0)
      {
        // The operator blocks are separate ifs rather than else-ifs; the tokens are distinct, so
        // at most one block runs, and each resets the accumulators first.
        if (thisComparisonOp.equals("="))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          int i=0;
          // The loop stops at the first deciding value: a match ends $any$, a mismatch ends $all$.
          // For $all$ with left {"a","b"} and right "a", the check of "b" sets the all flag false
          // and ends the loop.
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            if (leftValues[i].equals(rightValues[0]))
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        // Same scan as "=" with the test negated, so $all$ != holds only when no left string
        // equals the right string.
        if (thisComparisonOp.equals("!="))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            if (!leftValues[i].equals(rightValues[0]))
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        if (thisComparisonOp.equals("$contains$"))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            // Case-sensitive substring test of the first right string within each left string.
            if (leftValues[i].indexOf(rightValues[0]) != -1)
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        if (thisComparisonOp.equals("$icontains$"))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            // Both sides are uppercased with the default locale before the substring test, so
            // "Foo" $icontains$ "OO" is true.
            if (leftValues[i].toUpperCase().indexOf(rightValues[0].toUpperCase()) != -1)
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        if (thisComparisonOp.equals("$regmatch$"))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            try
            {
              // The pattern is compiled again from the first right string for each left string
              // tested.
              RE rexP = new RE(rightValues[0]);
              if (rexP.isMatch(leftValues[i]))
              {
                if (thisMultiplicityOp.equals("$any$"))
                  cumulativeComparisonBoolAny = true;
              }
              else
              {
                if (thisMultiplicityOp.equals("$all$"))
                  cumulativeComparisonBoolAll = false;
              }
            }
            catch (Exception e)
            {
              //an invalid regular expression makes the comparison fail
              cumulativeComparisonBoolAny = false;
              // Setting both flags false ends the loop at once and gives false under either
              // quantifier.
              cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        if (thisComparisonOp.equals("$ieq$"))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            // equalsIgnoreCase compares char by char without a locale, unlike the uppercasing used
            // by $icontains$ and the ignore-case ordering operators.
            if (leftValues[i].equalsIgnoreCase(rightValues[0]))
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        if (thisComparisonOp.equals("$ine$"))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            // Same as $ieq$ with the test negated.
            if (!leftValues[i].equalsIgnoreCase(rightValues[0]))
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        if (thisComparisonOp.equals("<") || thisComparisonOp.equals("<=") || thisComparisonOp.equals("$ilt$") || thisComparisonOp.equals("$ile$") || thisComparisonOp.equals(">") || thisComparisonOp.equals(">=") || thisComparisonOp.equals("$igt$") || thisComparisonOp.equals("$ige$"))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          // compOp starts as the operator itself; the ignore-case variants rewrite it below to the
          // plain symbol compareLex understands.
          String compOp = thisComparisonOp;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            String rValue = rightValues[0];

            // The left string is overwritten in place with its uppercase form, so the array from
            // the set operation changes. Uppercasing makes "apple" $ilt$ "Banana" true, while
            // plain "<" gives false because 'B' sorts before 'a'.
            if (thisComparisonOp.equals("$ilt$") || thisComparisonOp.equals("$ile$") || thisComparisonOp.equals("$igt$") || thisComparisonOp.equals("$ige$"))
            {
              //ignore case
              leftValues[i] = leftValues[i].toUpperCase();
              rValue = rValue.toUpperCase();
              if (thisComparisonOp.equals("$ilt$")) compOp = "<";
              if (thisComparisonOp.equals("$ile$")) compOp = "<=";
              if (thisComparisonOp.equals("$igt$")) compOp = ">";
              if (thisComparisonOp.equals("$ige$")) compOp = ">=";
            }

            // Ordering is by chars, not numbers: "10" < "9" is true because '1' < '9'.
            boolean result = compareLex(leftValues[i],rValue,compOp,0);

            if (result)
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        if (thisComparisonOp.equals(".=.") || thisComparisonOp.equals(".!=."))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          // Each iteration assigns verify in either the try or the catch, so no result from an
          // earlier left string carries over.
          boolean verify = false;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            try
            {
              //note that the only way control can run off the end of a try block is if
              //the operation succeeded and the iff statement below will be correct
              int lValue = (new Integer(leftValues[i])).intValue();
              // Integer parsing accepts only an optional sign and decimal digits within int range,
              // so "05" .=. "5" is true numerically, while " 5", "5.0" or an overflowing value
              // falls back to string equality.
              int rValue = (new Integer(rightValues[0])).intValue();
              if (thisComparisonOp.equals(".=.")) verify = (lValue == rValue);
              if (thisComparisonOp.equals(".!=.")) verify = (lValue != rValue);
            }
            catch (NumberFormatException exception)
            {
              //not both integers: fall back to string equality
              if (thisComparisonOp.equals(".=.")) verify = leftValues[i].equals(rightValues[0]);
              if (thisComparisonOp.equals(".!=.")) verify = !leftValues[i].equals(rightValues[0]);
            }

            if (verify)
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        if (thisComparisonOp.equals(".<.") || thisComparisonOp.equals(".<=.") || thisComparisonOp.equals(".>.") || thisComparisonOp.equals(".>=."))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          boolean verify = false;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            try
            {
              //note that the only way control can run off the end of a try block is if
              //the operation succeeded and the iff statement below will be correct
              int lValue = (new Integer(leftValues[i])).intValue();
              // If either side fails to parse, both are compared as strings: "9" .<. "10" is true
              // numerically, but "9x" .<. "10" is false since '9' > '1'.
              int rValue = (new Integer(rightValues[0])).intValue();
              if (thisComparisonOp.equals(".<.")) verify = (lValue < rValue);
              if (thisComparisonOp.equals(".<=.")) verify = (lValue <= rValue);
              if (thisComparisonOp.equals(".>.")) verify = (lValue > rValue);
              if (thisComparisonOp.equals(".>=.")) verify = (lValue >= rValue);
            }
            catch (NumberFormatException exception)
            {
              //if there's a problem with parsing one of the Strings to ints
              //and this is a numeric comparison, then compare lex
              //in order of the .<. .<=. .>. .>=.
              if (thisComparisonOp.equals(".<.")) verify = compareLex(leftValues[i],rightValues[0],"<",0);
              if (thisComparisonOp.equals(".<=.")) verify = compareLex(leftValues[i],rightValues[0],"<=",0);
              if (thisComparisonOp.equals(".>.")) verify = compareLex(leftValues[i],rightValues[0],">",0);
              if (thisComparisonOp.equals(".>=.")) verify = compareLex(leftValues[i],rightValues[0],">=",0);
            }

            if (verify)
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        if (thisComparisonOp.equals("$in$") || thisComparisonOp.equals("$iin$"))
        {
          cumulativeComparisonBoolAny = false;
          cumulativeComparisonBoolAll = true;

          int i=0;
          while (cumulativeComparisonBoolAny == false && cumulativeComparisonBoolAll == true && i < leftValues.length)
          {
            // found and currRight restart for each left string; the inner scan stops at the first
            // right string that matches.
            boolean found = false;
            int currRight = 0;

            if (thisComparisonOp.equals("$in$"))
            {
              // $in$ uses case-sensitive equals and $iin$ below uses equalsIgnoreCase; left "B"
              // $iin$ {"a","b"} is found at the second right string.
              while (!found && currRight < rightValues.length)
              {
                if (leftValues[i].equals(rightValues[currRight]))
                  found = true;

                currRight++;
              }
            }

            if (thisComparisonOp.equals("$iin$"))
            {
              while (!found && currRight < rightValues.length)
              {
                if (leftValues[i].equalsIgnoreCase(rightValues[currRight]))
                  found = true;

                currRight++;
              }
            }

            if (found)
            {
              if (thisMultiplicityOp.equals("$any$"))
                cumulativeComparisonBoolAny = true;
            }
            else
            {
              if (thisMultiplicityOp.equals("$all$"))
                cumulativeComparisonBoolAll = false;
            }

            i++;
          }
        }

        // $any$ needs a recorded success and $all$ needs no recorded failure; the flag of the
        // other quantifier is ignored.
        if (cumulativeComparisonBoolAny == true && thisMultiplicityOp.equals("$any$"))
          comparison = true;
        else if (cumulativeComparisonBoolAll == true && thisMultiplicityOp.equals("$all$"))
          comparison = true;
        else
          comparison = false;
      }
      else
        comparison = false;
    }
    else
      comparison = false;

    return comparison;
  }

  /**
   * Parts are joined with no separators in the order multiplicity, set operation or left value,
   * operator, right value; the default "$any$" set by the three-argument constructor is printed
   * too.
   */
  public String toString()
  {
    String myString = "";

    if (thisMultiplicityOp != null)
      myString = myString + thisMultiplicityOp;

    if (thisLValueSetOperation != null)
      myString = myString + thisLValueSetOperation.toString();

    if (thisLeftValue != null)
      myString = myString + thisLeftValue.toString();

    if (thisComparisonOp != null)
      myString = myString + thisComparisonOp;

    if (thisRightValue != null)
      myString = myString + thisRightValue.toString();

    return myString;
  }
}
