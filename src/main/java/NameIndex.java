import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class NameIndex{
    public int size = 0;
    public long[] starts = null;
    public long[] ends = null;
    public String[] names = null;
    
    public NameIndex(int size) {
    	this.size = size;
    	starts = new long[size];
    	ends = new long[size];
    	names = new String[size];
    	
    }
    
    public String find(long key) {
		int index = Histogram.binarySearch(starts, ends, key, 0, starts.length - 1);
		if (index >= 0) {
			return names[index];
		}
		return labels[8];
    }

	public static NameIndex loadFromDatabase() {
		String context = LicenseSet.getContext();
		Date startTime = new Date();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		int count = 0;
		NameIndex result = null;
		String sql = "";
		try {
			connection = Server.database.getConnection();
			sql = labels[3];
			statement = connection.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				count = resultSet.getInt(labels[10]);
			}
			resultSet.close();
			statement.close();
			if (count > 0) {
				sql = labels[4];
				statement = connection.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				statement.setFetchSize(2000);
				resultSet = statement.executeQuery();
				result = new NameIndex(count);
				int i = 0;
				while (resultSet.next() && i < count) {
					long start = resultSet.getLong(labels[13]);
					long end = resultSet.getLong(labels[12]);
					String name = resultSet.getString(labels[9]);
					result.starts[i] = start;
					result.ends[i] = end;
					result.names[i] = name;
					i++;
					if (context != null) {
						break;
					}
				}
			} else {
				result = new NameIndex(0);
			}
		} catch (SQLException e) {
			Logger2.report(labels[6], labels[2], e, labels[1] + sql, false, false);
		} catch (Exception e2) {
			Logger2.report(labels[5], labels[11], e2, labels[14] + sql, false, false);
		} finally {
			try {
				if (resultSet != null) resultSet.close();
				if (statement != null) statement.close();
				if (connection != null) connection.close();
			} catch (Exception e) {
			}
		}
		Date endTime = new Date();
		StringBuilder message = new StringBuilder().append(labels[0]).append(endTime.getTime() - startTime.getTime()).append(labels[7]);
		int loaded;
		if (result == null) {
			loaded = 0;
		} else {
			loaded = result.size;
		}
		ServerLogger.logMessage(message.append(loaded).toString());
		return result;
	}

    // String literals are stored encoded and decoded once when the class loads.
    private static final String[] labels;

    static {
        String[] tmp = new String[15];
        int i = 0;
        String split = "";
        int length = split.length();
        char ch = 'K';
        int key = 81;
        boolean lastPart = false;
        int j = -1;
        if (length != 0)
        while (true) {
            j++;
            tmp[i++] = decodeString(key, prepareChars(split.substring(j, j + ch)));
            if ((j += ch) < length) {
                ch = split.charAt(j);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second packed part has its own first chunk length and key
            lastPart = true;
            split = "";
            length = split.length();
            ch = '\u0007';
            key = 31;
            j = -1;
        }
        labels = tmp;
    }

    /**
	 * needs to be callable from the static block, so we extract it as a method
	 */
    private static char[] prepareChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= 0x62;
        return chars;
    }

    /**
	 * needs to be callable from the static block, so we extract it as a method
	 */
    private static String decodeString(int key, char[] chars) {
        for (int m = 0; m < chars.length; m++) {
            int mask;
            switch (m % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 65;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[m] = (char) (chars[m] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
