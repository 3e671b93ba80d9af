package xmlget.server;

import java.util.Vector;

import org.w3c.dom.Node;

//@ name 		: S.LvalueSetOp										//
// --------------------------------------------------------------------------//
// @description	: Represents an object of any set of L-Values, used during  //
//                set operations to give an set of strings from which       	//
//                performs set operations on two sets of N.values               		//
// --------------------------------------------------------------------------//
// @parameters 	: <table>LValue</table> - A nodename-value pair              //
//				  <table>LValueSetOperation</table> - A set operation object //
//				  <table>String</table> - The set operation                  //
// --------------------------------------------------------------------------//
// @variables 	: The strings are converted into the following variables:   //
//				  LValue thisLValue											//
//				  LValueSetOperation thisLValueSetOperation					//
//				  String thisSetOp									        //
// --------------------------------------------------------------------------//

public class LValueSetOperation {
	
	/**
	 * Exactly one shape is valid: a single LValue, a bracketed left operand, or left, operator and
	 * right together.
	 */
	private LValue thisLValue;
	private LValueSetOperation thisLValueSetOperationLeft;
	private String thisSetOp;
	private LValueSetOperation thisLValueSetOperationRight;
	
	// Constructors
	// ============
	
	// Constructor 1
	LValueSetOperation (LValue thisLValue) {
		this.thisLValue = thisLValue;
		this.thisLValueSetOperationLeft = null;
		this.thisSetOp = null;
		this.thisLValueSetOperationRight = null;
	}
	
	// Constructor 2
	LValueSetOperation (LValueSetOperation thisLValueSetOperationLeft) {
		this.thisLValue = null;
		this.thisLValueSetOperationLeft = thisLValueSetOperationLeft;
		this.thisSetOp = null;
		this.thisLValueSetOperationRight = null;
	}
	
	// Constructor 3
	LValueSetOperation (LValueSetOperation thisLValueSetOperationLeft, String thisSetOp, 
			LValueSetOperation thisLValueSetOperationRight) {
		this.thisLValue = null;
		this.thisLValueSetOperationLeft = thisLValueSetOperationLeft;
		this.thisSetOp = thisSetOp;
		this.thisLValueSetOperationRight = thisLValueSetOperationRight;
	}
	
	// Actions
	// -------
	
	
	// @name 		: S.LvalueSetOp.performOperation    			  			//
	// --------------------------------------------------------------------------//
	// @description	: Performs a set operation on the values found from a node  //
	// --------------------------------------------------------------------------//
	// @parameters 	: <table>Node</table> The node the values are taken from	//
	// @variables 	: String thisSetOp												//
	// @returns 	: String[] Array of values found after an op				//
	//				  empty if the operation is not recognised              	//
	// --------------------------------------------------------------------------//
	
	public String[] performOperation(Node thisNode) {
		
		String[] thisSetOfStrings;
		
		// Non-short-circuit & evaluates every test, which is harmless since they only compare
		// fields.
		if(this.thisLValue!=null & this.thisLValueSetOperationLeft==null & this.thisSetOp==null &
				this.thisLValueSetOperationRight==null) {
			// It's a simple node name/value
			
			thisSetOfStrings = this.thisLValue.getValues(thisNode);
			
		}
		
		else if(thisLValue==null & this.thisLValueSetOperationLeft!=null & this.thisSetOp!=null &
				this.thisLValueSetOperationRight!=null) {
			// It's two  node names/values with a set operation
			
			String[] setOfStringsLeft = this.thisLValueSetOperationLeft.performOperation(thisNode);
			// Both sides are evaluated against the same node, so each operand reads values from
			// the same place.
			String[] setOfStringsRight = this.thisLValueSetOperationRight.performOperation(thisNode);
			
			// Determine the type of operation
			if(this.thisSetOp.equals("$union$")) {
				// Union operator
				
				// Create a new array to store the size of the merged arrays
				thisSetOfStrings = new String[setOfStringsLeft.length + setOfStringsRight.length];
				
				// First copy the values of the LHS into the new array
				for(int i=0; i<setOfStringsLeft.length; i++) {
					thisSetOfStrings[i] = setOfStringsLeft[i];
				}
				
				// Now merge up the second array and append to the first
				int q = 0;
				// Union concatenates without removing duplicates, so left ["a","b"] and right
				// ["b"] give ["a","b","b"].
				for(int l=setOfStringsLeft.length; l<(setOfStringsLeft.length + setOfStringsRight.length); l++) {
					thisSetOfStrings[l] = setOfStringsRight[q];
					q++;
				}
				
			} // End of IF statement (set operator)
			
			
			else if(this.thisSetOp.equals("$intersect$")) {
				// Intersection operator
				
				// Keeps track of any items in the RHS that have been added
				boolean[] isUsed = new boolean[setOfStringsRight.length];
				
				// Use a Vector as we don't know how large the new Array is
				Vector newArray = new Vector(10, 5);
				
				// Set once the current item in the LHS has been added
				boolean leftValueAdded;
				
				// Iterate through the values in the LHS to find equivalence in the RHS
				for(int i=0; i<setOfStringsLeft.length; i++) {
					
					// Reset for each left value, so duplicate left values are each added once when
					// they have a match.
					leftValueAdded = false;
					
					// Then iterate through nodes in the RHS
					for(int j=0; j<setOfStringsRight.length; j++) {

						// Get value of RHS and compare with LHS
						if(setOfStringsLeft[i].equals(setOfStringsRight[j])){
							
							if(leftValueAdded==false) {
								newArray.add(setOfStringsLeft[i]);
								leftValueAdded = true;
							}
							
							// isUsed keeps any right value from being added twice, so left
							// ["a","a"] with right ["a"] gives ["a","a","a"].
							if(isUsed[j]==false) {
								newArray.add(setOfStringsRight[j]);
								// Set the boolean to know that the second occurrence has been used
								isUsed[j] = true;
							}

						}
					}
				}
				
				// Convert the Vector into an array
				thisSetOfStrings = new String[newArray.size()];
				
				for(int q=0; q<newArray.size(); q++) {
					thisSetOfStrings[q] = (String)newArray.elementAt(q);
				}
				
				
				
			} // End of IF statement (set operator)
			
			else {
				// Unknown set operator
				thisSetOfStrings = new String[0];
				}
			
		} // End of IF statement (two lvalues and set operator)
		
		else if(this.thisLValue==null & this.thisLValueSetOperationLeft!=null & this.thisSetOp==null &
				this.thisLValueSetOperationRight==null) {
			// So it is a set operation in brackets
			
			thisSetOfStrings = this.thisLValueSetOperationLeft.performOperation(thisNode);
			
		} // End of IF statement (brackets)
		
		else {
			// Something bad has happened
			thisSetOfStrings = new String[0];
		}
		
		return thisSetOfStrings;
		
	} // End of Method
	
	
public String toString() {
		
		String thisString = "";
		
		if(this.thisLValue!=null) {
			thisString = thisString + this.thisLValue.toString();
		}
		if(this.thisLValueSetOperationLeft!=null) {
			
			// Only the bracketed shape adds parentheses, so printing keeps the grouping the query
			// was written with.
			if(this.thisSetOp==null & this.thisLValueSetOperationRight==null) {
				thisString = thisString + "(" + this.thisLValueSetOperationLeft.toString() + ")";
			}
			else {
				thisString = thisString + this.thisLValueSetOperationLeft.toString();
			}
		}
		if(this.thisSetOp!=null) {
			thisString = thisString + this.thisSetOp;
		}
		if(this.thisLValueSetOperationRight!=null) {
			thisString = thisString + this.thisLValueSetOperationRight.toString();
		}
		
		return thisString;
		
	} // End of Method
	

}
// End of Class Definition
