/*
 * Checks how StandaloneQuery evaluates filters in brackets, comparing the customers each filter
 * keeps on the orders test document with the expected ids. Each check runs a full command session
 * through StandaloneQueryTest's run or query helpers. The tests cover boolean operators,
 * case-sensitive and case-insensitive text tests, ordering, numeric comparison, membership, the
 * $all$ and $any$ quantifiers, and the values on each side of a comparison.
 */
package xmlget.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xmlget.server.StandaloneQueryTest.ORDERS;
import static xmlget.server.StandaloneQueryTest.query;
import static xmlget.server.StandaloneQueryTest.run;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;

/** Filters inside [...], run through StandaloneQuery on the test document (customers 1, 2 and 10). */
public class FilterTest {

	/** The customers with these ids, as the results print them. */
	static String customers(String... ids) {
		// With no ids this gives the empty string, which is what a query that selects nothing
		// yields. Customers print without their children because the query has no display step.
		return Arrays.stream(ids).map(id -> "<customer id=\"" + id + "\"></customer>\n").collect(Collectors.joining());
	}

	static void selects(String filter, String... ids) {
		// The filter is the assertion message, so a failure names the filter that went wrong.
		assertEquals(filter, customers(ids), query("//customer[" + filter + "]"));
	}

	@Test
	public void filtersSelectInEachDocument() throws Exception {
		// generate(3) gives customers 0 to 2; @id = '1' selects customer 1 and fname2 selects
		// customer 2, so that document answers with two emails.
		String answer = run("DOCUMENTS=" + ORDERS + " " + StandaloneQueryTest.generate(3), "QUERY=//customer[@id = '1' $or$ name/fore = 'fname2']/email");
		// The echoed query has its spaces removed and $any$ put before each comparison that has no
		// quantifier.
		assertTrue(answer, answer.contains("//customer[$any$@id='1'$or$$any$name/fore='fname2']/email\n"));
		assertTrue(answer, answer.contains("<results document=\"" + ORDERS + "\">\n<email>ann@x.org</email>\n</results>"));
		assertTrue(answer, answer.contains("\">\n<email>fname1.sname1@whatever.com</email>\n<email>fname2.sname2@whatever.com</email>\n</results>"));
	}

	@Test
	public void booleanExpressions() {
		// Customers 1 and 10 have an email; excluding id 1 leaves 10.
		selects("$not$ (@id = '1') $and$ email", "10");
		// left to right: (email $or$ @id = '2') $and$ $not$ order
		selects("email $or$ @id = '2' $and$ $not$ order", "10");
		// $not$ takes only the operand after it
		selects("$not$ email $or$ @id = '1'", "1", "2");
		// Parentheses around a lone operand give the same result as email alone.
		selects("(email)", "1", "10");
		// Line three of the answer is the echoed query, after the ready line and the parsed line.
		// The $not$ stays outside the parentheses and $any$ goes inside them.
		assertEquals("//customer[$not$($any$@id='1')$and$email]\n",
				run("DOCUMENTS=" + ORDERS, "QUERY=//customer[$not$ (@id = '1') $and$ email]").split("\n")[2] + "\n");
	}

	@Test
	public void equalityAndTextComparisons() {
		selects("name/fore = 'Ann'", "1");
		selects("name/fore != 'Ann'", "2", "10");
		// $ieq$ and $ine$ ignore case, so 'BOB' matches bob.
		selects("name/fore $ieq$ 'BOB'", "2");
		selects("name/fore $ine$ 'BOB'", "1", "10");
		selects("email $contains$ '.org'", "1");
		selects("email $icontains$ 'CY@'", "10");
		// The pattern is a Java regex; the doubled backslash reaches it as \. and matches a
		// literal dot.
		selects("email $regmatch$ '[a-z]+@y\\.com'", "10");
		// A pattern that does not compile selects nothing, and the query still succeeds.
		selects("email $regmatch$ '[a-z'");
	}

	@Test
	public void orderComparisons() {
		// by characters: '10' comes before '9'
		selects("@id < '9'", "1", "2", "10");
		// Case counts: 'Ann' and 'Cy' sort before 'b' because capitals come before small letters,
		// and 'bob' is longer than 'b'.
		selects("name/fore < 'b'", "1", "10");
		selects("name/fore > 'Bz'", "2", "10");
		selects("name/fore <= 'Ann'", "1");
		selects("name/fore >= 'bob'", "2");
		// Ignoring case, only ann sorts before b.
		selects("name/fore $ilt$ 'B'", "1");
		selects("name/fore $igt$ 'b'", "2", "10");
		selects("name/fore $ile$ 'ann'", "1");
		selects("name/fore $ige$ 'CY'", "10");
		// a later character decides where the first ones are equal
		selects("name/fore <= 'Am'");
		selects("name/fore >= 'Ao'", "2", "10");
		selects("name/fore $ile$ 'am'");
		selects("name/fore $ige$ 'ao'", "2", "10");
		// where one string starts the other, the shorter is the smaller; an empty one is the smallest
		selects("name/fore < 'Anna'", "1");
		selects("name/fore > 'An'", "1", "2", "10");
		selects("name/fore <= 'An'");
		selects("name/fore >= 'Anna'", "2", "10");
		selects("order/ordereditem < 'a'", "1", "2");
	}

	@Test
	public void numericComparisonsFallBackToText() {
		// Numeric: 1 and 2 are below 9, but 10 is not.
		selects("@id .<. '9'", "1", "2");
		selects("@id .>. '9'", "10");
		// 010 and 10 are the same number.
		selects("@id .=. '010'", "10");
		selects("@id .!=. '10'", "1", "2");
		selects("@id .<=. '2'", "1", "2");
		selects("@id .>=. '2'", "2", "10");
		// Names are not numbers, so these fall back to the text comparison and give the results of
		// = and < above.
		selects("name/fore .=. 'Cy'", "10");
		selects("name/fore .!=. 'Cy'", "1", "2");
		selects("name/fore .<. 'b'", "1", "10");
		selects("name/fore .<=. 'Am'");
		selects("name/fore .>=. 'Ao'", "2", "10");
	}

	@Test
	public void membership() {
		// The right side is an absolute path over the whole document. Ann is customer 1's fore and
		// also a sur, so customer 1 passes.
		selects("name/fore $in$ //sur", "1");
		// $in$ matches case exactly, so 'BOB' misses bob; $iin$ below ignores case.
		selects("name/fore $in$ 'BOB'");
		selects("name/fore $iin$ 'BOB'", "2");
		// A dot is the element being filtered.
		assertEquals("<fore>Ann</fore>\n", query("//fore[. $in$ //sur]"));
	}

	@Test
	public void multiplicity() {
		// Customer 10 passes $all$ but fails $any$, so it has no codes: $all$ holds over an empty
		// set and $any$ needs at least one.
		selects("$all$ order/@code .<. '10'", "2", "10");
		selects("$any$ order/@code .<. '10'", "2");
		// With no quantifier the test behaves as $any$.
		selects("order/@code .<. '10'", "2");
		selects("$all$ order/date $contains$ '/'", "1", "10");
		// no right values: false, even for $all$ over no left values
		selects("$all$ order/@code $in$ //none");
	}

	@Test
	public void lvalues() {
		// A bare path or @* only asks whether something exists.
		selects("@id", "1", "2", "10");
		selects("@*", "1", "2", "10");
		selects("email", "1", "10");
		selects("order/ordereditem/@id = '8'", "2");
		// A union on the left passes if any of its members matches.
		selects("(@id $union$ name/fore) = 'Ann'", "1");
		selects("(name/fore $union$ @id) = '2'", "2");
		selects("(name/fore $union$ name/sur) = 'Ann'", "1", "2");
		// No customer has a fore and a sur with the same text, so the intersection is empty.
		selects("(name/fore $intersect$ name/sur) = 'Ann'");
		assertEquals("<fore>Cy</fore>\n", query("//fore[. = 'Cy']"));
		// A subscript after a filter counts only the customers that passed it: 1 and 10, so [1] is
		// customer 1.
		assertEquals("<customer id=\"1\"></customer>\n", query("//customer[email][1]"));
		// the document itself has no attributes
		assertEquals("", query(".[@id]"));
		// @id gives no right values, so the comparison is false.
		assertEquals("", query(".[. = @id]"));
	}

	@Test
	public void rvalues() {
		selects("email $icontains$ name/fore", "1", "10");
		// Customer 2's sur, Ann, equals a fore found anywhere in the document.
		selects("name/sur = //customer/name/fore", "2");
		// attribute values are compared whole, however short
		selects("@id = @id", "1", "2", "10");
		selects("@id $in$ //order/@code", "10");
		// An order is kept when its code equals the id of one of its own ordered items.
		assertEquals("<order code=\"9\"></order>\n", query("//order[@code = ordereditem/@id]"));
		assertEquals("<customer id=\"2\"><name></name>\n</customer>\n", query("//customer[$not$ email]{name}/name{content}"));
	}
}
