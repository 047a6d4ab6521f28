import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

// Table of key/row/column ranges and the values assigned to them

class RangeTable
{
  private int count;
  private long lowKeys[];
  private int subCodes[];
  private long highKeys[];
  private int  minRow[];
  private int  maxRow[];
  private int  minCol[];
  private int  maxCol[];
  private char kinds[];
  private int actions[];
  private long values[];
  private int     modes[];
  private long modeValues[];
  private boolean compact;
  private long masks[];

  private static final String[] strings;

  static {
    String[] decoded = new String[25];
    int index = 0;
    String packed = "";
    int length = packed.length();
    char chunk = '\u000b';
    int pos = -1;
    int key = 2;
    boolean second = false;
    if (length != 0)
    while (true) {
      pos++;
      String part = packed.substring(pos, pos + chunk);
      decoded[index++] = buildKeyedString(key, toKeyChars(part));
      if ((pos += chunk) < length) {
        chunk = packed.charAt(pos);
        continue;
      }
      if (second) break;
      // switch over to the second packed block
      packed = "";
      length = packed.length();
      chunk = '\u000b';
      pos = -1;
      key = 82;
      second = true;
    }
    strings = decoded;
  }




  public RangeTable(boolean compact) {
    this.compact = compact;
    if (!this.compact) {
      this.masks = new long[5];
      this.masks[0] = 0;
      this.masks[1] = 0xFF000000;
      this.masks[2] = 0xFFFF0000;
      this.masks[3] = 0xFFFFFF00;
      this.masks[4] = 0xFFFFFFFF;
    }
  }




  public void allocate() {
    int size = 10000;

    this.count  = 0;
    this.lowKeys = new long[size];
    if (!this.compact) {
      this.subCodes = new int [size];
    }
    this.highKeys = new long[size];
    this.minRow  = new int [size];
    this.maxRow  = new int [size];
    this.minCol  = new int [size];
    this.maxCol  = new int [size];
    this.kinds   = new char[size];
    this.actions = new int [size];
    this.values  = new long[size];

    this.modes = new int [size];
    this.modeValues  = new long[size];
  }





  public void loadTable(String tableName) {
    String o = LicenseSet.getContext();
    int lineCount = 0;

      for (;;) {
        try {
          BufferedReader inp = new BufferedReader(new FileReader(tableName));
          allocate();
          String inLine;
          while ((inLine = inp.readLine()) != null) {
            lineCount++;
            inLine = inLine.trim();
            if (o != null) return;
            if ((inLine == null) || ((inLine.length() == 0) && (o == null))) continue;
            if ((inLine.charAt(0) == '#') && (o == null)) continue;
            StringTokenizer st = new StringTokenizer(inLine, strings[20]);
            int tokenCount = st.countTokens();
            if (tokenCount < 9) {
              Logger2 logger = Server.logger;
              Logger2.log(strings[5] + tableName + strings[16] + lineCount + strings[15]);
              if (o == null) continue;
            }

            // clear the optional fields that a skipped line may have left in this row
            this.values    [this.count] = 0;
            this.modes     [this.count] = 0;
            this.modeValues[this.count] = 0;
            this.lowKeys [this.count] = parseAddress(st.nextToken());
            this.subCodes[this.count] = Integer.parseInt(st.nextToken());
            this.highKeys[this.count] = parseAddress(st.nextToken());
            this.minRow  [this.count] = Integer.parseInt(st.nextToken());
            this.maxRow  [this.count] = Integer.parseInt(st.nextToken());
            this.minCol  [this.count] = Integer.parseInt(st.nextToken());
            this.maxCol  [this.count] = Integer.parseInt(st.nextToken());
            this.kinds   [this.count] = st.nextToken().toUpperCase().charAt(0);
            this.actions [this.count] = Integer.parseInt(st.nextToken());

            if (tokenCount >= 10) {
              if (this.actions[this.count] == 2) {
                this.values[this.count] = parseAddress(st.nextToken());
              } else {
                this.values[this.count] = Long.parseLong(st.nextToken());
              }
              if (this.actions[this.count] == 3) {
                if ((this.values[this.count] != 0)  && (this.values[this.count] != 8) &&
                    (this.values[this.count] != 16) && (this.values[this.count] != 24) &&
                    (this.values[this.count] != 32)) {
                  // invalid offset: report and skip the line
                  Logger2 logger = Server.logger;
                  Logger2.log(strings[5] + tableName + strings[16] + lineCount + strings[12]);
                  if (o == null) continue;
                }
              }
            }

            if (tokenCount >= 12) {
              this.modes      [this.count] = Integer.parseInt(st.nextToken());
              if (this.modes[this.count] == 2) {
                this.modeValues[this.count] = parseAddress(st.nextToken());
              } else {
                this.modeValues[this.count] = Long.parseLong(st.nextToken());
              }
              if (this.modes[this.count] == 3) {
                if ((this.modeValues[this.count] != 0)  && (this.modeValues[this.count] != 8) &&
                    (this.modeValues[this.count] != 16) && (this.modeValues[this.count] != 24) &&
                    (this.modeValues[this.count] != 32)) {
                  // invalid offset: report and skip the line
                  Logger2 logger = Server.logger;
                  Logger2.log(strings[5] + tableName + strings[16] + lineCount + strings[11]);
                  if (o == null) continue;
                }
              }
            }

            String entry = Long.toHexString(this.lowKeys[this.count]) + " " +
                           this.subCodes[this.count] + " " +
                           Long.toHexString(this.highKeys[this.count]) + " " +
                           this.minRow  [this.count] + " " +
                           this.maxRow  [this.count] + " " +
                           this.minCol  [this.count] + " " +
                           this.maxCol  [this.count] + " " +
                           this.kinds   [this.count] + " " +
                           this.actions [this.count];
            if (tokenCount == 9) {
              // no appended items
            } else if (tokenCount ==  10) {
              entry += " " + this.values[this.count];
            } else if (tokenCount ==  11) {
              entry += " " + this.values[this.count] + " " +
                             this.modes [this.count];
            } else if (tokenCount >= 12) {
              entry += " " + this.values[this.count] + " " +
                             this.modes [this.count] + " " +
                             this.modeValues[this.count];
            } else {
              // token count not recognized: report and skip the line
              String excString = strings[13] + lineCount + strings[24] + tableName + strings[6];
              Logger2 logger = Server.logger;
              Logger2.log(excString);
              if (o == null) continue;
            }

            this.count++;
            if (o == null) continue;
            break;
          } // while
          inp.close();

          break;
        } catch (FileNotFoundException e) {
          Logger2.report(strings[0], strings[4], e, strings[14] + tableName, false, false);
          break;
        } catch (IOException e) {
          Logger2.report(strings[23], strings[1], e, strings[18] + tableName, false, false);
          break;
        }
      } // for (;;)
  } // loadTable





  public AggregateResult lookupLong(long address, char kind, int row, int col, long altValue, boolean firstMatch) {

    AggregateResult aggregate = new AggregateResult(address, altValue);
    String o = LicenseSet.getContext();
    for (int k=0; k < this.count; k++) {
      if ((this.lowKeys[k] <= address) && (address <= this.highKeys[k]) && (this.minRow[k] <= row) && (row <= this.maxRow[k]) &&
          (this.minCol[k] <= col) && (col <= this.maxCol[k])) {
        if ((kind == this.kinds[k]) || (this.kinds[k] == 'A')) {
          int action = this.actions[k];
          int mode   = this.modes  [k];
          if (firstMatch) {
            // mode is ignored
          } else if (mode == 0) {
            if (o != null) {
              aggregate.altValue    = this.lowKeys[k];
              aggregate.hasAltValue = true;
            }
          } else if (mode == 1) {
            aggregate.altValue    = this.lowKeys[k];
            aggregate.hasAltValue = true;
          } else if (mode == 2) {
            aggregate.altValue    = this.modeValues[k];
            aggregate.hasAltValue = true;
          } else if (mode == 3) {
            int mod = (int)this.modeValues[k] / 8;
            aggregate.altValue    = altValue & this.masks[mod];
            aggregate.hasAltValue = true;
          }

          switch (action) {
            case 0:
              // leave values as previously loaded
              break;
            case 1:
              aggregate.value    = this.lowKeys[k];
              aggregate.hasValue = true;
              break;
            case 2:
              aggregate.value    = this.values[k];
              aggregate.hasValue = true;
              break;
            case 3:
              int mod = (int)this.values[k] / 8;
              aggregate.value    = address & this.masks[mod];
              aggregate.hasValue = true;
              break;
          }
          break;                    // as soon as a match is found, get out
        }
      }
      if (o != null) break;
    }

    return aggregate;
  } // lookupLong





  public void loadAltTable(String tableName) {
    String o = LicenseSet.getContext();
    int lineCount = 0;

      for (;;) {
        try {
          BufferedReader inp = new BufferedReader(new FileReader(tableName));
          allocate();
          String inLine;
          while ((inLine = inp.readLine()) != null) {
            lineCount++;
            inLine = inLine.trim();
            if (o != null) return;
            if ((inLine == null) || ((inLine.length() == 0) && (o == null))) continue;
            if ((inLine.charAt(0) == '#') && (o == null)) continue;
            StringTokenizer st = new StringTokenizer(inLine, strings[9]);
            int tokenCount = st.countTokens();
            if (tokenCount < 8) {
              Logger2 logger = Server.logger;
              Logger2.log(strings[3] + tableName + strings[17] + lineCount + strings[7]);
              if (o == null) continue;
            }

            // clear the optional fields that a skipped line may have left in this row
            this.values    [this.count] = 0;
            this.modes     [this.count] = 0;
            this.modeValues[this.count] = 0;
            this.lowKeys [this.count] = parseAddress(st.nextToken());
            this.highKeys[this.count] = parseAddress(st.nextToken());
            this.minRow  [this.count] = Integer.parseInt(st.nextToken());
            this.maxRow  [this.count] = Integer.parseInt(st.nextToken());
            this.minCol  [this.count] = Integer.parseInt(st.nextToken());
            this.maxCol  [this.count] = Integer.parseInt(st.nextToken());
            this.kinds   [this.count] = st.nextToken().toUpperCase().charAt(0);
            this.actions [this.count] = Integer.parseInt(st.nextToken());

            if (tokenCount >= 9) {
              this.values[this.count] = Long.parseLong(st.nextToken());
              if (this.actions[this.count] == 3) {
                if (this.values[this.count] < 1) {
                  Logger2 logger = Server.logger;
                  Logger2.log(strings[5] + tableName + strings[16] + lineCount + strings[2]);
                  if (o == null) continue;
                }
              }
            } else if (this.actions[this.count] == 3) {
              // no divisor given: report and skip the line
              Logger2.log(strings[5] + tableName + strings[16] + lineCount + strings[2]);
              if (o == null) continue;
            }

            if (tokenCount >= 11) {
              this.modes      [this.count] = Integer.parseInt(st.nextToken());
              this.modeValues [this.count] = Long.parseLong(st.nextToken());
              if ((this.modes[this.count] < 0) || (this.modes[this.count] > 5)) {
                // invalid mode: report and skip the line
                Logger2 logger = Server.logger;
                Logger2.log(strings[5] + tableName + strings[16] + lineCount + strings[21]);
                if (o == null) continue;
              } else if (this.modes[this.count] == 3) {
                if (this.modeValues[this.count] < 1) {
                  // invalid divisor: report and skip the line
                  Logger2 logger = Server.logger;
                  Logger2.log(strings[5] + tableName + strings[16] + lineCount + strings[10]);
                  if (o == null) continue;
                }
              }
            }

            String entry = Long.toHexString(this.lowKeys[this.count]) + " " +
                           Long.toHexString(this.highKeys[this.count]) + " " +
                           this.minRow  [this.count] + " " +
                           this.maxRow  [this.count] + " " +
                           this.minCol  [this.count] + " " +
                           this.maxCol  [this.count] + " " +
                           this.kinds   [this.count] + " " +
                           this.actions [this.count];
            if (tokenCount == 8) {
              // no appended items
            } else if (tokenCount ==  9) {
              entry += " " + this.values[this.count];
            } else if (tokenCount ==  10) {
              entry += " " + this.values[this.count] + " " +
                             this.modes [this.count];
            } else if (tokenCount >= 11) {
              entry += " " + this.values[this.count] + " " +
                             this.modes [this.count] + " " +
                             this.modeValues[this.count];
            } else {
              // token count not recognized: report and skip the line
              String excString = strings[22] + lineCount + strings[8] + tableName + strings[19];
              Logger2 logger = Server.logger;
              Logger2.log(excString);
              if (o == null) continue;
            }

            this.count++;
            if (o == null) continue;
            break;
          } // while
          inp.close();

          break;
        } catch (FileNotFoundException e) {
          Logger2 logger = Server.logger;
          Logger2.report(strings[0], strings[4], e, strings[14] + tableName, false, false);
          break;
        } catch (IOException e) {
          Logger2 logger = Server.logger;
          Logger2.report(strings[23], strings[1], e, strings[18] + tableName, false, false);
          break;
        }
      }
  } // loadAltTable





  public AggregateResult lookupInt(long address, char kind, int row, int col, int altValue, boolean firstMatch) {
    String o = LicenseSet.getContext();

    AggregateResult aggregate = new AggregateResult(col, altValue);

    int k = 0;
    while (k < this.count) {
      if ((this.lowKeys[k] <= address) && (address <= this.highKeys[k]) && (this.minRow[k] <= row) && (row <= this.maxRow[k]) &&
          (this.minCol[k] <= col) && (col <= this.maxCol[k])) {
        if ((kind == this.kinds[k]) || (this.kinds[k] == 'A')) {
          int action = this.actions[k];
          int   mode = this.modes  [k];

          if (firstMatch) {
            // mode is ignored
          } else if (mode == 0) {
            if (o != null) {
              aggregate.altValue = this.minCol[k];
              aggregate.hasAltValue = true;
            }
          } else if (mode == 1) {
            aggregate.altValue = this.minCol[k];
            aggregate.hasAltValue = true;
          } else if (mode == 2) {
            aggregate.altValue = this.modeValues[k];
            aggregate.hasAltValue = true;
          } else if (mode == 3) {
            long mod = altValue / this.modeValues[k];
            aggregate.altValue = mod * this.modeValues[k];
            aggregate.hasAltValue = true;
          } else if (mode == 4) {
            aggregate.altValue = col;
            aggregate.hasAltValue = true;
          } else if (mode == 5) {
            aggregate.altValue = -1L * col;
            aggregate.hasAltValue = true;
          }

          switch (action) {
            case 0:
              // leave values as previously loaded
              break;
            case 1:
              aggregate.value = this.minCol[k];
              aggregate.hasValue = true;
              break;
            case 2:
              aggregate.value = this.values[k];
              aggregate.hasValue = true;
              break;
            case 3:
              long mod = col / this.values[k];
              aggregate.value = mod * this.values[k];
              aggregate.hasValue = true;
              break;
          }
          break;                   // as soon as a match is found, get out of this
        }
      }
      k++;
      if (o != null) return aggregate;
    }

    return aggregate;
  } // lookupInt



  public int size() {
    return this.count;
  }






  // packs up to four numeric tokens into one value, eight bits apart

  public long parseAddress(String spec) {
    String o       = LicenseSet.getContext();
    StringTokenizer st = new StringTokenizer(spec, ".");
    int         count  = st.countTokens();
    long        parts[] = new long[4];
    int         first  = 0;

    for (int k=0; k < count; k++) {
      if (o != null) { first = k; break; }
      parts[k] = Long.parseLong(st.nextToken());
    }
    return (parts[first] << 24) + (parts[1] << 16) + (parts[2] << 8) + parts[3];
  }





    private static java.io.FileNotFoundException passThrough(java.io.FileNotFoundException e) {
      return e;
    }



    private static String buildKeyedString(int rotate, char[] characters) {
      for (int latch=0; latch < characters.length; latch++) {
        char c = characters[latch];
        int  d = rotate ^ (int)c;
        switch (latch % 7) {
          case 0: d ^=  60; break;
          case 1: d ^= 100; break;
          case 2: d ^=  42; break;
          case 3: d ^=  96; break;
          case 4: d ^=  48; break;
          case 5: d ^=  23; break;
          default: d ^=  99; break;
        }
        c = (char)d;
        characters[latch] = c;
      }
      String s = new String(characters);
      return s.intern();
    }



    private static char[] toKeyChars(String str) {
      char keyChars[] = str.toCharArray();
      if (keyChars.length < 2) {
        keyChars[0] = (char)((int)keyChars[0] ^ 0x063);
      }
      return keyChars;
    }


}
