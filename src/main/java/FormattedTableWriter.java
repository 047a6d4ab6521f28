/*
 * Collects a table through Document2 calls (a header row, a subheader row and data rows) and
 * renders it as text cut down to fit maxWidth characters. openRow picks which list the following
 * addCell and addEmptyCell calls fill, and closeRow ends that row. Data rows are String arrays
 * sized from the header count, so the header row must be opened before any data row. finish
 * binary-searches the number of rows to show with fitWidth, prints that rendering into a
 * CapturingStream, and then echoes the captured text and its length to standard output. When
 * LicenseSet.getContext() returns non-null, several methods take shorter or fall-through paths.
 */
import java.io.PrintStream;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

//Formats a table as text -  a straight implementation of the Document2 API.

public class FormattedTableWriter
implements Document2{

	/**
	 * finish casts this back to CapturingStream to read the printed text, so assigning any other
	 * PrintStream makes finish throw ClassCastException.
	 */
	PrintStream out = new CapturingStream();
	String label = "";
	/**
	 * Created by openRow for the header name; its size fixes the length of every data-row array,
	 * and formatTable walks it in step with subHeaders.
	 */
	LinkedList headers;
	/**
	 * formatTable calls next() on this once per header without checking hasNext, so it needs at
	 * least as many entries as headers.
	 */
	LinkedList subHeaders;
	boolean inHeader = false;
	boolean inSubHeader = false;
	/**
	 * One String[] per closed data row, in order of closing.
	 */
	LinkedList rows = new LinkedList();
	String[] currentRow;
	/**
	 * Next free slot in currentRow; it is reset only when a data row is opened, so more cells than
	 * headers throws ArrayIndexOutOfBoundsException.
	 */
	int cellIndex;
	/**
	 * Counted once per stored data row and used by finish as both the start point and the step of
	 * the row search.
	 */
	int rowCount = 0;
	/**
	 * Limit for the length of the whole rendered text, not for a single line.
	 */
	int maxWidth = 128;

	/**
	 * finalize makes the matching UsageCounter decrement.
	 */
	public FormattedTableWriter() {
		UsageCounter.increment(strings[8]);
	}

	protected void finalize () {UsageCounter.decrement(strings[13]);}

	public void close(){
		out.close();
	}

	/**
	 * Renders a header block, then, if numRows > 0, the table transposed so that each output line
	 * is one column: the header followed by the values of the first numRows rows. The length of
	 * this text is what fitWidth and finish compare with maxWidth.
	 */
	private  String formatTable(int numRows) {
		String result = "";
		result = result + strings[12];
		String isGui= LicenseSet.getContext();
		result = result + strings[0];
		ListIterator headIter = headers.listIterator();
		ListIterator subHeadIter = subHeaders.listIterator();
		while (headIter.hasNext()) {
			result = result +(String)headIter.next();
			result = result +strings[3];
			result = result+(String)subHeadIter.next()+"\n";
			// With a non-null context, only the first header line is rendered.
			if (isGui!= null) return result;
		}
		// With zero rows only the header block is returned, so formatTable(0) gives the shortest
		// text.
		if (numRows>0) result = result + "\n";
		else return result;
		// A note carrying numRows marks a truncated table.
		if (numRows<rowCount) {
			result = result + strings[2]+numRows+strings[5];
			if (isGui!= null) result = result + strings[4];
		}
		else result = result + strings[4];
		headIter = headers.listIterator();
		int col = 0;
		while (headIter.hasNext()) {
			result = result + (String)headIter.next();
			result = result + strings[6];
			if (isGui!= null) return result;
			ListIterator rowIter = rows.listIterator();
			int row=0;
			boolean first = true;
			while (rowIter.hasNext()) {
				// Values of numRows above rowCount show every row, because the loop also ends with
				// the list.
				if (row >= numRows) break;
				if (!first) result = result + strings[9];
				// Slots skipped by addEmptyCell are null and appear as "null" through string
				// concatenation.
				result = result+((String[])rowIter.next())[col];
				first = false;
				row++;
				if (isGui!= null) break;
			}
			col++;
			result = result+"\n";
			if (isGui!= null) break;
		}
		return result;
	}

	public void selectItem(String p_argName){}
	public void setIndex(int p_index) {}
	public void appendText(String p_string){}
	public void next() {}
	public void previous() {}
	public void rollback() {}
	public void open() {}
	public boolean isAvailable(String p_argName) {return false;}
	/**
	 * For example, with rowCount 8 and each rendering too long: fitWidth tries 8, then 4, then 2,
	 * then 1, and returns 1 once the step halves to 0.
	 */
	public void finish(){
		String isGui = LicenseSet.getContext();
		int rows =  fitWidth(rowCount, rowCount);
		String s = formatTable(rows);
		// The search can stop one row over the limit, so one row fewer is printed in that case.
		if (s.length() > maxWidth) {
			out.print(formatTable(rows-1));
		}
		else if (isGui!= null) {
			out.print(s);
			out.print(formatTable(rows-1));
		}
		else out.print(s);

		// Reads back everything printed above and reports its length.
		String retrieved = ((CapturingStream)out).getCaptured();
		System.out.println(retrieved);
		System.out.println(strings[1]+retrieved.length());
	}

	/**
	 * Binary search that halves moveBy at each call and moves rows toward maxWidth, stopping on an
	 * exact length match or when the step reaches 0. Recursion depth is about log2 of the starting
	 * step.
	 */
	public int fitWidth (int rows, int moveBy) {
		String s = formatTable(rows);
		if (s.length()==maxWidth || moveBy==0) return rows;
		if (s.length()<maxWidth) return fitWidth(rows + moveBy/2, moveBy/2);
		else return fitWidth(rows -moveBy/2, moveBy/2);
	}

	public void addEntry(String p_name, String p_comment){}
	public void removeEntry(String p_name){}
	public void importFile(String p_fileName){}
	public String readValue(String p_entry)  {return null;}
	public void writeValue(String p_entry, String p_value){}
	public void addList(String p_name, LinkedList p_nameList){}
	public void reset(){}
	public void clearAll(){}

	/**
	 * Names are compared with ==, which matches only the interned table strings or equal literals,
	 * not equal strings built at runtime.
	 */
	public void openRow(String p_name) {
		String isGui = LicenseSet.getContext();
		if (p_name == strings[14]) {
			inHeader = true;
			headers = new LinkedList();
			// With a null context only the first matching name is handled; otherwise the checks
			// fall through.
			if (isGui== null) return;
		}
		if (p_name == strings[7]){
			// The array length comes from the header count at this moment.
			currentRow = new String[headers.size()];
			cellIndex = 0;
			if (isGui== null) return;
		}
		if (p_name == strings[10]) {
			inSubHeader = true;
			subHeaders = new LinkedList();
		}
	}

	/**
	 * Closing a header or subheader only clears its flag; otherwise currentRow is stored and a
	 * fresh array is started, so every call that reaches that point stores one more row.
	 */
	public void closeRow(){//end current row or header
		String isGui= LicenseSet.getContext();
		if (inHeader) {inHeader = false;
			if (isGui== null) return;}
		if (inSubHeader) {inSubHeader = false;
			if (isGui== null) return;}
		rows.add(currentRow);
		currentRow = new String[headers.size()];
		rowCount++;
	}
	public void renameEntry(String p_oldName, String p_newName) {}

	public void setDate(String p_date, GregorianCalendar p_notUsed) {}

	public void moveTo(int p_xPos, int p_yPos){}

	public void addCell(String p_value) {
		String isGui= LicenseSet.getContext();
		// Header and subheader cells go to their lists; all other cells fill the next slot of
		// currentRow.
		if (inHeader) {headers.add(p_value);
			if (isGui== null ) return;
		}
		if (inSubHeader) {subHeaders.add(p_value);
			if (isGui== null ) return;
		}
		currentRow[cellIndex] = p_value;
		cellIndex++;
	}

	public void addIntCell(int p_level){
		addCell(new Integer(p_level).toString());}
	public void addDoubleCell(double p_scale) {
		addCell(new Double(p_scale).toString());}

	public void addEmptyCell() {
		String isGui = LicenseSet.getContext();
		// Header lists get an explicit null entry, while data rows just skip the slot and leave it
		// null.
		if (inHeader) {headers.add(null);
			if (isGui== null) return;
		}
		if (inSubHeader) {subHeaders.add(null);
			if (isGui== null) return;
		}
		cellIndex++;
	}

	public void delete(){}

	public void setBounds(int p_xLeft, int p_yTop){}

	public void deleteItem(String p_name) {}

	/**
	 * ctx is not passed on; the visitor sees only this writer.
	 */
	public void applyOptions(Visitor visitor, Context ctx){visitor.visit(this);}
	public void OutputStrings(Vector p_vec){}

	public static void main(String[] args) {
		System.out.println(strings[11]);
	}


	/**
	 * Filled once by the static block below and read through fixed indexes everywhere else.
	 */
	private static final String[] strings;
	//decodes the string table; each segment after the first starts with its length
	static {String strs[] = new String[15];
	// A state machine: state 0 cuts segments from the first source with the first key, state 1
	// switches to the second source, key and first length, state 2 cuts that source, and state 3
	// ends.
	int state=0;
	int index=0;
	int ptrindex=0;
	String s = "";
	int len=s.length();
	int wlen=7;
	int xorKey=123;
	if (len != 0)
	while (state != 3) {
		switch(state) {
		case 0:	strs[index++]=FormattedTableWriter.decrypt(xorKey,FormattedTableWriter.toChars(s.substring(ptrindex, ptrindex+wlen)));
		ptrindex += wlen;
		if(ptrindex >= len) {
			state=1;
		}
			else {
			wlen=s.charAt(ptrindex);
			ptrindex++;
		}
		break;
		case 1:	s = "";
		len = s.length();
		wlen=13;
		ptrindex=0;
		xorKey=27;
		state=2;
		break;
		case 2:
		strs[index++]=FormattedTableWriter.decrypt(xorKey,FormattedTableWriter.toChars(s.substring(ptrindex, ptrindex+wlen)));
	ptrindex += wlen;
	if(ptrindex >= len) {
			state=3;
		}
			else {
			wlen=s.charAt(ptrindex);
			ptrindex++;
		}
		break;
		}
	}
	strings = strs;
	}


	/**
	 * A single-char segment gets one more XOR on that char.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 39;
		return chars;
	}

	/**
	 * XORs each char with xorKey combined with one of seven constants chosen by position mod 7,
	 * then interns the result so that the == checks in openRow can match.
	 */
	private static String decrypt(int xorKey, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
			case 0 : chars[i] ^= xorKey ^ 94;break;
			case 1 : chars[i] ^= xorKey ^ 53;break;
			case 2 : chars[i] ^= xorKey ^ 27;break;
			case 3 : chars[i] ^= xorKey ^ 26;break;
			case 4 : chars[i] ^= xorKey ^ 29;break;
			case 5 : chars[i] ^= xorKey ^ 60;break;
			default : chars[i] ^= xorKey ^ 39;break;
			}
		}
		return new String(chars).intern();
	}
}
