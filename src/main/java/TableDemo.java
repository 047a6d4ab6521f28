//This class is an example of usage of the Document2 API, writing a sample table.

class TableDemo {



	/**
	 * Always returns true after writing.
	 */
	public boolean runSample(int p_curCol, Document2 p_document){
		writeSampleTable(p_curCol, p_document);
		return true;
	}

	/**
	 * Sends one text line and one value write, then six rows of exactly six cells each (first a
	 * labelled row opened with strings[7], then rows opened with strings[15], strings[2] three
	 * times and strings[16]), and ends with finish. In FormattedTableWriter six header entries,
	 * including the empty one, give data arrays that fit six cells.
	 */
	public static void writeSampleTable(int p_curCol, Document2 p_document){
		p_document.appendText(strings[3]+p_curCol);
		// writeValue and removeEntry do nothing in both writers above.
		p_document.writeValue(strings[10],strings[14]);
		p_document.removeEntry(strings[11]);
		p_document.openRow(strings[7]);
		p_document.addCell(strings[12]);
		p_document.addCell(strings[13]);
		p_document.addCell(strings[4]);
		p_document.addCell(strings[8]);
		p_document.addCell(strings[0]);
		p_document.addEmptyCell();
		p_document.closeRow();
		p_document.openRow(strings[15]);
		// Ints become their decimal text, for example 1 becomes "1".
		p_document.addIntCell(1);
		p_document.addIntCell(2);
		p_document.addIntCell(3);
		p_document.addIntCell(4);
		p_document.addIntCell(5);
		p_document.addCell(strings[1]);
		p_document.closeRow();
		p_document.openRow(strings[2]);
		// Doubles go through Double.toString, so 6.11 becomes "6.11".
		p_document.addDoubleCell(6.11);
		p_document.addDoubleCell(7.22);
		p_document.addEmptyCell();
		p_document.addDoubleCell(9.44);
		p_document.addDoubleCell(10.5);
		p_document.addEmptyCell();
		p_document.closeRow();
		p_document.openRow(strings[2]);
		p_document.addIntCell(3);
		p_document.addCell(strings[5]);
		p_document.addCell(strings[17]);
		p_document.addIntCell(13);
		p_document.addIntCell(12);
		p_document.addCell(strings[9]);
		p_document.closeRow();
		p_document.openRow(strings[2]);
		p_document.addDoubleCell(7.11);
		p_document.addDoubleCell(9.22);
		p_document.addDoubleCell(11.333);
		p_document.addDoubleCell(13.44);
		p_document.addDoubleCell(15.5);
		p_document.addCell(strings[6]);
		p_document.closeRow();
		p_document.openRow(strings[16]);
		p_document.addIntCell(23);
		p_document.addIntCell(32);
		p_document.addIntCell(313);
		p_document.addIntCell(144);
		p_document.addDoubleCell(5.5);
		p_document.addIntCell(123);
		p_document.closeRow();
		// clearAll and reset are empty in both writers, so finish still sees every row.
		p_document.clearAll();
		p_document.reset();
		p_document.finish();
	}

	public static void main(String[] args) {
	}


	private static final String[] strings;
	//decodes the string table; each segment after the first starts with its length
	static {String strs[] = new String[18];
	// Same state machine as the writers' tables, with this class's own keys and lengths.
	int state=0;
	int index=0;
	int ptrindex=0;
	String s = "";
	int len=s.length();
	int wlen=4;
	int xorKey=99;
	if (len > 0)
	while (state != 3) {
		switch(state) {
		case 0:	strs[index++]=TableDemo.decrypt(xorKey,TableDemo.toChars(s.substring(ptrindex, ptrindex+wlen)));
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
		wlen=10;
		ptrindex=0;
		xorKey=44;
		state=2;
		break;
		case 2:
		strs[index++]=TableDemo.decrypt(xorKey,TableDemo.toChars(s.substring(ptrindex, ptrindex+wlen)));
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
			chars[0] ^= 87;
		return chars;
	}

	/**
	 * XORs each char with a position-based keyed constant and interns the result.
	 */
	private static String decrypt(int xorKey, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			switch (i % 7) {
			case 0 : chars[i] ^= xorKey ^ 78;break;
			case 1 : chars[i] ^= xorKey ^ 47;break;
			case 2 : chars[i] ^= xorKey ^ 121;break;
			case 3 : chars[i] ^= xorKey ^ 23;break;
			case 4 : chars[i] ^= xorKey ^ 76;break;
			case 5 : chars[i] ^= xorKey ^ 43;break;
			default : chars[i] ^= xorKey ^ 87;break;
			}
		}
		return new String(chars).intern();
	}
}
