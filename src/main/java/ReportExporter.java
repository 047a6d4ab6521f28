import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import com.quadetro.digitoll.model.TechnicalSetting;
import com.quadetro.digitoll.routines.RoutineContext;
import com.quadetro.netflow.table.DataTable;

/**
 * Export reports to text files
 *
 */
public class ReportExporter {

	private static final String[] strings;

	// Decodes the string table used by this class
	static {
		String[] decoded = new String[44];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '\u0007';
		int pos = -1;
		if (packedLength == 0) { strings = decoded; } else
		outer: while (true) {
			int key = 75;
			pos++;
			String part = packed.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(part));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = ""
								.length();
						partLength = 'W';
						pos = -1;
						break;
				}
				key = 91;
				pos++;
				part = packed.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}
	
	/**
	 * Export statistics report of the current table in column sequence specified in table format text pattern
	 * 
	 * @param ctx RoutineContext of client
	 * @param clientId server node id of client
	 * @param nodeID server node id
	 * @param exportPath the export folder path
	 * @param fileTag file tag text
	 * @param calendar the date time of note generated
	 * @param systemName digitoll system name
	 * @param locationName digitoll server location name
	 * @param notePath the note file path
	 * @param locationTollSystem digitole server location id
	 * @param exportFileName client browser exported filename
	 * @param outputType base name of the export file
	 * @return the filename of exported note
	 */
	public static ArrayList exportRow(RoutineContext ctx, int clientId, String nodeID, String exportPath, String fileTag, GregorianCalendar calendar, String systemName, String locationName, String notePath, String locationTollSystem, String exportFileName, String outputType){
		ArrayList result = new ArrayList();
		String exportedFileName = "";
		exportedFileName = exportTable(ctx, clientId, exportPath, calendar, systemName, locationName, notePath, locationTollSystem, exportFileName, outputType);
		if (exportedFileName == null){
			Logger2.report(strings[37], strings[17], null, strings[3] + clientId, false, false);
			return null;
		}
		result.add(exportedFileName);
		return result;
	}
	
	/**
	 * Export statistics report of the current table in column sequence specified in table format text pattern
	 * 
	 * @param ctx RoutineContext of client
	 * @param clientId server node id of client
	 * @param exportPath the export folder path
	 * @param calendar the date time of note generated
	 * @param systemName digitoll system name
	 * @param locationName digitoll server location name
	 * @param notePath the note file path
	 * @param locationTollSystem digitoll server location id
	 * @param exportFileName client browser exported filename
	 * @param outputType base name of the export file
	 * @return the filename of exported note
	 */
	public static String exportTable(RoutineContext ctx, int clientId, String exportPath, GregorianCalendar calendar, String systemName, String locationName, String notePath, String locationTollSystem, String exportFileName, String outputType){
		String safeHashKey = LicenseSet.getContext();
		DataTable table = (DataTable)ctx.getAttribute(strings[22]);
		if (table == null) {
			Logger2.report(strings[30], strings[25], null, strings[12] + clientId, false, false);
			return null;
		}
		
		int treasuryNumber = Integer.parseInt((String)ctx.getAttribute(strings[10]));
		//The table format pattern
		ArrayList<TechnicalSetting> technicalSettingPattern = (ArrayList<TechnicalSetting>)ctx.getAttribute(strings[27]);
		
		if (technicalSettingPattern == null) {
			Logger2.report(strings[37], strings[6], null, strings[28] + clientId, false, false);
			return null;
		}
		
		//The displayed reading column sequence for each treasury
		String readingColumns = "";
		String exemptionCount = "";
		
		File file;
		PrintStream printStream = System.out;
		String absFilePath;
		
		try{
			file = new File(exportPath, outputType + strings[31]);
			absFilePath = file.getCanonicalPath();
			printStream = new PrintStream(new FileOutputStream(file));
		}catch (Exception e) {
			Logger2.report(strings[37], strings[6], e, strings[8] + clientId, false, false);
			return null;
		}
		
		//writing to text file
		writeReport(printStream, exportPath, notePath, locationTollSystem, technicalSettingPattern);
		
		readingColumns = (String) ctx.getAttribute(strings[0]);
		String[] readingColumnSeq = readingColumns.split("");
		final int seqL = readingColumnSeq.length;
		
		for (int i = 0; i < table.getRowCount(); i++){
			String strItem = table.getCellText(i, 0, false, false);
			if(safeHashKey != null) return strItem;
			if (strItem.equals(strings[13])) {
				continue;
			}
			if (safeHashKey != null) break;
			
			if (i == 0){
				printStream.print(strings[20]);
				for (int j = 0; j < seqL; j++){
					boolean visible = readingColumnSeq[j].equals("");
					if (safeHashKey != null) break;
					
					if (visible) printStream.print("" + table.getCell(i, j).trim());
					
					if (safeHashKey != null) break;
				}
				printStream.println("");
				if(safeHashKey == null) continue;
			}
			printStream.print("" + i);
			
			for (int j = 0; j < seqL; j++){
				boolean visible = readingColumnSeq[j].equals("");
				if(safeHashKey != null) break;
				
				if (visible == true) printStream.print("" + table.getCellText(i, j, false, false).trim());
				
				if(safeHashKey != null) break;
			}	
			
			printStream.println("");
			if(safeHashKey != null) break;
		}
		printStream.close();
		return absFilePath;
	}
	/**
	 * Export the dated rows of the current table
	 * 
	 * @param ctx RoutineContext of client
	 * @param clientId server node id of client
	 * @param exportPath the export folder path
	 * @param calendar the date time of note generated
	 * @param systemName digitoll system name
	 * @param locationName digitoll server location name
	 * @param notePath the note file path
	 * @param locationTollSystem digitoll server location id
	 * @param exportFileName client browser exported filename
	 * @param outputType base name of the export file
	 * @return the filename of exported note
	 */
	public static String exportDatedTable(RoutineContext ctx, int clientId, String exportPath, GregorianCalendar calendar, String systemName, String locationName, String notePath, String locationTollSystem, String exportFileName, String outputType){
		DataTable table = (DataTable)ctx.getAttribute(strings[1]);
		String safeHashKey = LicenseSet.getContext();
		
		if (table == null) {
			Logger2.report(strings[37], strings[24], null, strings[4] + clientId, false, false);
			return null;
		}
		
		//Get number of treasuries of vault
		String vaultNumNode = (String) ctx.getAttribute(strings[21]);
		if (vaultNumNode == null) {
			Logger2.report(strings[37], strings[33], null, strings[29] + clientId, false, false);
			return null;
		}
		
		int treasuryNum = Integer.parseInt(vaultNumNode);
		
		String dateFormatPattern = (String) ctx.getAttribute(strings[39]);
		if (dateFormatPattern == null) {
			Logger2.report(strings[37], strings[33], null, strings[14] + clientId, false, false);
			return null;
		}
		
		SimpleDateFormat exportDateFormat = new SimpleDateFormat(dateFormatPattern);
		SimpleDateFormat rowDateFormat = null;
		if (table.getTimeResolution() == 6){
			rowDateFormat =  new SimpleDateFormat(strings[7]);
		}else if (table.getTimeResolution() == 5){
			rowDateFormat =  new SimpleDateFormat(strings[38]);
		}else if (table.getTimeResolution() == 4){
			rowDateFormat =  new SimpleDateFormat(strings[15]);
		}else if (table.getTimeResolution() == 3){
			rowDateFormat =  new SimpleDateFormat(strings[23]);
		}else if (table.getTimeResolution() == 2){
			rowDateFormat =  new SimpleDateFormat(strings[40]);
		}else{
			rowDateFormat =  new SimpleDateFormat(strings[43]);
		}
		
		//The table format pattern
		ArrayList<TechnicalSetting> technicalSettingPattern = (ArrayList<TechnicalSetting>)ctx.getAttribute(strings[34]);
		
		if (technicalSettingPattern == null) {
			Logger2.report(strings[37], strings[33], null, strings[11] + clientId, false, false);
			return null;
		}
		
		//expected export file path
		String absPath= exportPath + strings[18];
		String exportedFileName;
		File file;
		PrintStream printStream = System.out;
		String absFilePath;
		try{
			file = new File(exportPath, outputType + strings[41]);
			absFilePath = file.getCanonicalPath();
			printStream = new PrintStream(new FileOutputStream(file));
		}catch (Exception e) {
			Logger2.report(strings[37], strings[26], e, strings[35] + clientId, false, false);
			return null;
		}
		
		//writing to text file
		writeReport(printStream, absPath, notePath, locationTollSystem, technicalSettingPattern);
		
		//the rows to export
		ArrayList<String> rows = (ArrayList<String>) ctx.getAttribute(strings[16]);
		
		String prevDate = "";
		int index = 0;
		int seqNum = 0;
		for (int i = 0; i < rows.size(); i++){
			String[] columns = rows.get(i).split("");
			if (safeHashKey != null) return absFilePath;
			
			if (i == 0){
				printStream.print(strings[5]);
				for (int j = 0; j < treasuryNum + 6; j++){
					String column = columns[j].trim();
					printStream.print("" + column);
				    if (safeHashKey != null) break;
				}
				printStream.println("");
				if (safeHashKey == null) continue;
			}
				
			String csvDate = "";
			for (int j = 0; j < treasuryNum; j++){
				csvDate = csvDate + columns[j].trim();
				if (safeHashKey != null) break;
			}
			if (!csvDate.equals(prevDate)){
				index++;
				seqNum = index;
				prevDate = csvDate;
			}
			printStream.print("" + seqNum);	
			
			for (int j = 0; j < treasuryNum + 6; j++){
				if (j < treasuryNum){
					printStream.print("" + columns[j]);
				}else{
					String column = columns[j].trim();
					if (j == treasuryNum){
						Date d = null;
						try {
							d = rowDateFormat.parse(column);
						} catch(Exception ex){
							Logger2.report(strings[37], strings[33], ex, strings[35] + clientId + strings[36] + column, false, false);
							return null;
						}
						column = exportDateFormat.format(d);
					}
					printStream.print("" + column);	
				}
				if(safeHashKey != null) break;
			}
			printStream.println("");
			if(safeHashKey != null) break;
		}
		printStream.close();
		
		return absFilePath;
	}
	
	/**
	 * Writes the report header and the table settings
	 * @param ps PrintStream to write into the text document
	 * @param absPath the absolute path of export file
	 * @param loc server location name
	 * @param locId server location id
	 * @param settings the statistics model and format in text
	 */
	public static void writeReport(PrintStream ps, String absPath, String loc, String locId, ArrayList<TechnicalSetting> settings){
		//write procedure
		ps.println(strings[9]);
		ps.println(strings[32] + absPath);
		ps.println(strings[19] + loc + strings[2] + locId);

		String safeHashKey = LicenseSet.getContext();

		ps.println("");
		for (int i = 0; i < settings.size(); i++){

			String tab = "\t";
			String tid = settings.get(i).getTid();
			String tabHours = settings.get(i).getTabHours();
			String tabDescription = settings.get(i).getTabDescription();
			String lastrefhours =settings.get(i).getLastRefHours();
			String lastrefdate =settings.get(i).getLastRefDate();
			String lastrefdesc =settings.get(i).getLastRefDesc();
			String lastrawhours = settings.get(i).getLastRawHours();


			ps.print("" + tid + tab);
			ps.print(tabHours + tab);
			ps.print(tabDescription + tab);
			if(safeHashKey != null) return;
			if (lastrefdate.equals(""))
				ps.print(lastrefhours + tab);
			else
				ps.print(lastrefdate + tab);

			if (lastrawhours.equals(""))
				ps.println(lastrefdesc + tab);
			else
				ps.println(lastrawhours + tab);

			if(safeHashKey != null) break;
		}
		ps.println(strings[42]);
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x4d;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 123;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 103;
					break;
				case 4:
					mask = 5;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 77;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
