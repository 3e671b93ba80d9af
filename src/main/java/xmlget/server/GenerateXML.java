/*
 * Prints a sample customer-orders XML document to standard output, with as many customers as
 * args[0] gives, each holding a name, an address, an email and three orders. A pool of random item
 * codes is drawn once up front and shared by every order, so the same item ids recur across
 * customers. Every other value is drawn fresh for each element from the one Random.
 */
package xmlget.server;

import java.util.Random;

//@ name 		: U.GenerateXML										//
// --------------------------------------------------------------------------//
// @description	: Generates a sample customer orders XML document          //
// --------------------------------------------------------------------------//
// @parameters 	: args[0] - Number of customers to generate                	//
// --------------------------------------------------------------------------//
// @instances 	: None                                                     	//
// --------------------------------------------------------------------------//
// @variables 	: None                                                     	//
// --------------------------------------------------------------------------//
// @returns 	: None                                                     	//
// --------------------------------------------------------------------------//


public class GenerateXML {

	// Actions
	// -------

	public static void main(String[] args) {
		
		Random r = new Random();
		
		// Store codes
		int[] orderedItems = new int[20];
		// Twenty codes in 0 to 1999, each drawn on its own, so the pool may hold duplicates.
		for(int i=0; i<20; i++) {
			orderedItems[i] = r.nextInt(2000);
		}
		
		// Start the XML document
		System.out.println("<custorders>");
		
		// args[0] is parsed again on each pass. A missing argument throws
		// ArrayIndexOutOfBoundsException and a non-numeric one throws NumberFormatException. With
		// "2" this emits customers with ids 0 and 1.
		for(int c = 0; c<new Integer(args[0]).intValue(); c++) {
			System.out.println(new StringBuffer("<customer id=\"").append(c).append("\">"));
			System.out.println("<name>");
			System.out.print("<fore>");
			System.out.print(new StringBuffer("fname").append(c));
			System.out.println("</fore>");
			System.out.print("<sur>");
			System.out.print(new StringBuffer("sname").append(c));
			System.out.println("</sur>");
			System.out.println("</name>");
			System.out.print("<address>");
			System.out.print(new StringBuffer(String.valueOf(r.nextInt(99))).append(" street, city, county"));
			System.out.print("<postcode>");
			System.out.print(new StringBuffer("CV").append(r.nextInt(999)).append("AL"));
			System.out.print("</postcode>");
			System.out.println("</address>");
			System.out.print("<email>");
			System.out.print(new StringBuffer("fname").append(c).append(".sname").append(c).append("@whatever.com"));
			System.out.println("</email>");
			
			// Orders
			for(int o = 0; o<3; o++) {
				// Order codes fall in 0 to 9999 and are not checked for uniqueness. The item id is
				// one of the twenty pooled codes.
				System.out.println(new StringBuffer("<order code=\"").append(r.nextInt(10000)).append("\">"));
				System.out.println(new StringBuffer("<ordereditem id=\"").append(orderedItems[r.nextInt(20)]).append("\"/>"));
				System.out.print("<date>");
				// Day, month and year start at zero: 0 to 29, 0 to 11 and 0 to 98, printed without
				// padding, e.g. 7/0/5.
				System.out.print(new StringBuffer(String.valueOf(r.nextInt(30))).append("/").append(r.nextInt(12)).append("/").append(r.nextInt(99)));
				System.out.println("</date>");
				System.out.println("</order>");
			}
			System.out.println("</customer>");
		}
		
		// Close the XML document
		System.out.println("</custorders>");
		return;
	} // End of Method

}
// End of Class Definition
