/*
 * Gathers cells through Document2 calls and prints them as tab-separated lines to out when finish
 * is called. openRow records a mode: one mode sends cells to the flat rowCells list, and the
 * others start a new currentRow. closeRow stores currentRow in tables unless the mode is one
 * particular value. finish prints a heading, the last stored row as a header when inTable was set,
 * then rowCells on one line, and then each stored row on its own line. A non-null LicenseSet
 * context cuts each printed section short after its first cell.
 */
import java.io.PrintStream;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Vector;

//This is a simple organized text implementation of the Document2 API.

class SimpleTableWriter implements Document2 {

	/**
	 * close leaves System.out open and closes any other stream.
	 */
	PrintStream out = System.out;
	String label = "";
	String caption = "";
	/**
	 * Null until openRow, so calling addCell or closeRow first throws NullPointerException.
	 */
	String mode;
	/**
	 * Set by openRow for one mode and never cleared.
	 */
	boolean inTable = false;
	LinkedList rowCells = new LinkedList(); //strings
	/**
	 * Each entry is the LinkedList of cell strings for one closed row.
	 */
	LinkedList tables = new LinkedList();   //lists of lists
	LinkedList currentRow;
	boolean started = false;


	public SimpleTableWriter() {
		UsageCounter.increment(strings[10]);

	}

	protected void finalize () {UsageCounter.decrement(strings[2]);}

	/**
	 * p_string is ignored; a fixed table line is printed instead.
	 */
	public void appendText(String p_string){
		out.println(strings[7]);
	}
	public void finish(){
		String isGui= LicenseSet.getContext();
		out.println(strings[8]);
		// A break out of this labeled block skips the rest of the header section, including its
		// closing line.
		header: {
			if (inTable) {
				out.println(strings[9]);
				out.println(strings[0]);
				// This is whichever row was closed last, and it throws NoSuchElementException if
				// no row is stored.
				ListIterator tableIter =  ((LinkedList)tables.getLast()).listIterator();
				while (tableIter.hasNext()) {
					out.print((String)tableIter.next() + "\t");
					if (isGui!= null)
						break header;
				}
				out.println();
			}
			out.println(strings[3]);
		}
		ListIterator rowCellIt = rowCells.listIterator();
		cells: {
			while (rowCellIt.hasNext()) {
				out.print((String)rowCellIt.next() + "\t");
				if (isGui!= null) break cells;
			}
			out.println();
			out.println(strings[5]);
		}
		ListIterator tableIterator = tables.listIterator();
		while (tableIterator.hasNext()) {
			ListIterator cellIter = ((LinkedList)tableIterator.next()).listIterator();
			row: {
				while (cellIter.hasNext()) {
					out.print((String)cellIter.next() + "\t");
					if (isGui!= null) break row;
				}
				out.println();
			}
			if (isGui!= null) break;
		}
	}
	public boolean isAvailable(String p_argName) {return false;};


	public void close(){
		if (out != System.out) out.close();
	}
	public void selectItem(String p_name){}
	/**
	 * Closing twice without a new openRow stores the same list twice.
	 */
	public void closeRow() {
		if (! mode.equals(strings[6])) {
			tables.add(currentRow);
		}
	}
	public void setBounds(int p_xLeft, int p_yTop){}

	/**
	 * Modes are compared with equals, so equal strings built at runtime also match.
	 */
	public void openRow(String p_mode) {
		mode= p_mode;
		started=true;
		if (!mode.equals(strings[4])) {
			currentRow = new LinkedList();
		}
		if (mode.equals(strings[1])) {inTable = true;}
	}

	public void renameEntry(String p_oldName, String p_newName) {}
	public void moveTo(int p_xPos, int p_yPos){}

	public void addCell(String p_value) {
		String isGui = LicenseSet.getContext();
		// With a non-null context, the cell also falls through to currentRow.
		if (mode.equals(strings[4])) {rowCells.add(p_value);
			if (isGui== null) return;
		}
		currentRow.add(p_value);
	}

	public void addIntCell(int p_level) {
		addCell(new Integer(p_level).toString());
	}
	public void addDoubleCell(double p_scale) {
		addCell(new Double(p_scale).toString());
	}
	public void setIndex(int p_index) {}
	public void setDate(String p_date, GregorianCalendar p_notUsed) {}
	/**
	 * Empty cells print as nothing between two tabs.
	 */
	public void addEmptyCell() {
		addCell("");}



	public void previous() {}
	public void next() {}
	public void rollback() {}
	public void open() {}
	public void deleteItem(String p_name) {}
	public void delete() {}

	public void addEntry(String p_name, String p_comment){}
	public void removeEntry(String p_name){}
	public void importFile(String p_fileName){}
	public String readValue(String p_entry) {return null;}
	public void writeValue(String p_entry, String p_value){}
	public void addList(String p_name, LinkedList p_nameList){}
	public void reset(){}
	public void clearAll(){}

	public void applyOptions(Visitor visitor, Context ctx){
		visitor.visit(this);}

	public void OutputStrings(Vector p_vec){}



	private static final String[] strings;
	//decodes the string table; each segment after the first starts with its length
	static {String strs[] = new String[11];
	// Same layout as the other writers' tables: state 0 and state 2 cut the two sources, and state
	// 1 switches source, key and length.
	int state=0;
	int index=0;
	int ptrindex=0;
	String s = "";
	int len=s.length();
	int wlen=16;
	int xorKey=56;
	if (len > 0)
	while (state != 3) {
		switch(state) {
		case 0:	strs[index++]=SimpleTableWriter.decrypt(xorKey,SimpleTableWriter.toChars(s.substring(ptrindex, ptrindex+wlen)));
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
		wlen=45;
		ptrindex=0;
		xorKey=46;
		state=2;
		break;
		case 2:
		strs[index++]=SimpleTableWriter.decrypt(xorKey,SimpleTableWriter.toChars(s.substring(ptrindex, ptrindex+wlen)));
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
			chars[0] ^= 20;
		return chars;
	}

	/**
	 * XORs by position mod 7 with keyed constants and interns the result, so applying it twice
	 * restores the input.
	 */
	private static String decrypt(int xorKey, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
			case 0 : chars[i] ^= xorKey ^ 92;break;
			case 1 : chars[i] ^= xorKey ^ 48;break;
			case 2 : chars[i] ^= xorKey ^ 50;break;
			case 3 : chars[i] ^= xorKey ^ 39;break;
			case 4 : chars[i] ^= xorKey ^ 58;break;
			case 5 : chars[i] ^= xorKey ^ 92;break;
			default : chars[i] ^= xorKey ^ 20;break;
			}
		}
		return new String(chars).intern();
	}
}
