import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class CacheLoader  {
  private int offset = 0;
  private TokenList [ ] tables = null;
  private HashMap<Long, Map> cache = new HashMap<Long, Map> ( );
  Renderable session;
  private static final String tag;
  private static final String [ ] strings;

  // Decodes the string table.
  static {
    String [ ] decoded = new String [ 101 ];
    int string_index = 0;
    String packed = "";
    int n = "".length ( );
    char l = '\u0003';
    int m = -1;
    String [ ] result = null;
    if ( n == 0 ) { result = decoded; } else
    b: while ( true ) {
      int r = 82;
      String j = packed.substring ( ++ m, m + l );
      int stage = -1;
      while ( true ) {
        String k = decodeString ( r, decodeChars ( j ) );
        decoded [ string_index ++ ] = k;
        if ( stage == 0 ) {
          if ( ( m += l ) < n ) {
            l = packed.charAt ( m );
          } else {
            result = decoded;
            break b;
          }
        } else {
          if ( ( m += l ) < n ) {
            l = packed.charAt ( m );
            continue b;
          }
          packed = "";
          n = "".length ( );
          l = '\u0002';
          m = -1;
        }
        r = 73;
        j = packed.substring ( ++ m, m + l );
        stage = 0;
      }
    }
    strings = result;
    tag = strings[20];
  }

    public CacheLoader( Renderable session ) {
      this.session = session;
     }

    public void loadTables( Connection dbc ) throws Exception  {
         Statement statement = dbc.createStatement( );

         ResultSet rows;
         int tableCount;
      rows = statement.executeQuery( strings[48] );

         tableCount = 0;
      if ( rows.next( ) ) tableCount = rows.getInt( 1 );
         if ( tableCount <= 0 ) { this.tables = new TokenList [ 0 ]; return; }
         this.tables = new TokenList [ tableCount + 1 ];

         rows.close( );
      rows = statement.executeQuery( strings[40] );

         int column = 0;
      while ( rows.next( ) ) {
            int id = rows.getInt( 1 );
            column = rows.getInt( 2 );
            if ( tables[ id ] == null ) tables[ id ] = new TokenList( );
            tables[ id ].columnCount = column;
            tables[ id ].sizes = new int [ column ]; tables[ id ].types = new String [ column ]; tables[ id ].aliases = new String [ column ]; tables[ id ].values = new int [ column ];
         } rows = statement.executeQuery( strings[27] );

      while ( rows.next( ) ) {
            int id = rows.getInt( 1 );
            tables[ id ].prefix = rows.getString( 2 );
            column = rows.getInt( 3 ) - 1;
            tables[ id ].sizes[ column ] = rows.getInt( 4 );
            tables[ id ].types[ column ] = rows.getString( 5 );
            tables[ id ].aliases[ column ] = rows.getString( 6 );
            tables[ id ].values[ column ] = rows.getInt( 7 );
         } rows.close( );

         statement.close( );
    }

    public void dispatchBlock( byte [ ] data, int size, int type, Connection dbc ) throws Exception {
      if ( type == 1 ) loadRecords( data, size, cache, dbc );
     }

    public void loadRecords( byte [ ] data, int size, HashMap<Long, Map> cache, Connection dbc ) throws Exception {
      this.offset = size;
      int count = (int) this.readLong( data, 4 );

      Statement statement = dbc.createStatement( );

      if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
         try { ServerLogger.logMessage( strings[18] + count ); } catch ( Exception e ) { }
      }

         ItemSetLoader itemSet = null;
         CounterMap srcCost = null, dstCost = null;
         PageRecord page = null;
         long baseIP = 0L, lastIndex = 1L;
      for ( int i = 0; i < count; i++ ) {
        int start = this.offset;
        if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
           try { ServerLogger.logMessage( strings[38] + start ); } catch ( Exception e ) { }
        }
        int refID = (int) this.readLong( data, 4 );
        int length = (int) this.readLong( data, 4 );
        if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
           try { ServerLogger.logMessage( strings[37] + i + strings[47] + refID + strings[41] + length ); } catch ( Exception e ) { }
        }
        if      ( start + length >= data.length ) { throw new Exception( strings[67] + refID ); }

               long srcIPAd = 0L, timestamp = 0L;
               int year = 0, month = 0, day = 0, hour = 0, minute = 0, second = 0;
               long sourceAddress = 0L, destinationAddress = 0L, wedSrcPort = 0L, wedDstPort = 0L, wedCloseMin = 0L, wedCloseSec = 0L, wedProtNum = 0L, wedStartSec0 = 0L, wedSpanSec = 0L, wedSrcBytes = 0L, wedDstBytes = 0L, wedSrcPackets = 0L, wedDstPackets = 0L, wedMetaStartSec = 0L, wedReserved = 0L, wedMetaSpanSec = 0L, wedIPMCMP = 0L, wedTCPFlags = 0L, wedICMPType = 0L, wedICMPCode = 0L, wedIGMPType = 0L, wedExtraFirst = 0L, wedExtraSecond = 0L, wedExtraThird = 0L, wedExtraFourth = 0L;
               int dayPad = 2, hourPad = 2, minutePad = 2, secondPad = 2, closePad = 1, openPad = 1, yearPad = 3;
               String columnClause = "", valueClause = "", updateClause = "";
               ArrayList<String> valueTexts = new ArrayList<String>( ), updateTexts = new ArrayList<String>( );
        if ( refID == 1 ) {
          for ( int j = 0; j < this.tables[ refID ].columnCount; j++ ) { int fieldSize = this.tables[ refID ].sizes[ j ];
          String type = this.tables[ refID ].types[ j ];
          String alias = this.tables[ refID ].aliases[ j ];
          long fieldValue = 0L;
          String string = "";

          if ( type.equals( strings[7] ) ) this.readFixedString( data, fieldSize );
          else fieldValue = this.readLong( data, fieldSize );
               if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
                  try { ServerLogger.logMessage( strings[83] + j + strings[66] + alias + strings[31] + type + strings[79] + fieldSize + strings[56] + fieldValue ); } catch ( Exception e ) { }
               }

                 if      ( alias.equals( strings[36] ) )  srcIPAd = fieldValue;
            else if ( alias.equals( strings[51] ) )  lastIndex = fieldValue;
            else if ( alias.equals( strings[68] ) )  timestamp = fieldValue;
            else if ( alias.equals( strings[34] ) )  baseIP = fieldValue;
            else if ( alias.equals( strings[60] ) )  year = (int) fieldValue;
            else if ( alias.equals( strings[94] ) )  month = (int) fieldValue;
            else if ( alias.equals( strings[0] ) )  day = (int) fieldValue;
            else if ( alias.equals( strings[23] ) )  hour = (int) fieldValue;
            else if ( alias.equals( strings[54] ) )  minute = (int) fieldValue;
            else if ( alias.equals( strings[62] ) )  second = (int) fieldValue;
            else if ( alias.equals( strings[46] ) )  sourceAddress = fieldValue;
            else if ( alias.equals( strings[91] ) )  destinationAddress = fieldValue;
            else if ( alias.equals( strings[15] ) )  wedCloseMin = fieldValue;
            else if ( alias.equals( strings[88] ) )  wedCloseSec = fieldValue;
            else if ( alias.equals( strings[85] ) )  wedSrcPort = fieldValue;
            else if ( alias.equals( strings[5] ) )  wedDstPort = fieldValue;
            else if ( alias.equals( strings[3] ) )  wedProtNum = fieldValue;
            else if ( alias.equals( strings[84] ) )  wedStartSec0 = fieldValue;
            else if ( alias.equals( strings[92] ) )  wedSpanSec = fieldValue;
            else if ( alias.equals( strings[22] ) )  wedSrcBytes = fieldValue;
            else if ( alias.equals( strings[86] ) )  wedDstBytes = fieldValue;
            else if ( alias.equals( strings[26] ) )  wedSrcPackets = fieldValue;
            else if ( alias.equals( strings[90] ) )  wedDstPackets = fieldValue;
            else if ( alias.equals( strings[77] ) )  wedMetaStartSec = fieldValue;
            else if ( alias.equals( strings[12] ) )  wedMetaSpanSec = fieldValue;
            else if ( alias.equals( strings[29] ) )  wedIPMCMP = fieldValue;
            else if ( alias.equals( strings[39] ) )  wedTCPFlags = fieldValue;
            else if ( alias.equals( strings[11] ) )  wedICMPType = fieldValue;
            else if ( alias.equals( strings[21] ) )  wedICMPCode = fieldValue;
            else if ( alias.equals( strings[52] ) )  wedIGMPType = fieldValue;
            else if ( alias.equals( strings[14] ) )  wedExtraFirst = fieldValue;
            else if ( alias.equals( strings[63] ) )  wedExtraSecond = fieldValue;
            else if ( alias.equals( strings[30] ) )  wedExtraThird = fieldValue;
            else if ( alias.equals( strings[24] ) )  wedExtraFourth = fieldValue; }

          long[ ] statsValues = new long[ 13 ];
                statsValues[ 0 ] = wedDstBytes; statsValues[ 1 ] = wedSrcPackets; statsValues[ 2 ] = wedDstPackets; statsValues[ 3 ] = wedMetaSpanSec; statsValues[ 4 ] = wedIPMCMP; statsValues[ 5 ] = wedTCPFlags; statsValues[ 6 ] = wedICMPType; statsValues[ 7 ] = wedICMPCode; statsValues[ 8 ] = wedIGMPType; statsValues[ 9 ] = wedExtraFirst; statsValues[ 10 ] = wedExtraSecond; statsValues[ 11 ] = wedExtraThird; statsValues[ 12 ] = wedExtraFourth;

          AddressPair pair = new AddressPair( sourceAddress, destinationAddress, null, null );
          int firstNet = pair.firstNetwork( );
          int secondNet = pair.secondNetwork( );
          int firstMask = pair.firstMask( );
          int secondMask = pair.secondMask( );
          pair.firstHost( );
          pair.secondHost( );
          int level = pair.matchLevel( );

          GregorianCalendar calendar = new GregorianCalendar( );
          if ( timestamp != 0L ) {
             // the record carries a timestamp in seconds
             calendar.setTimeInMillis( timestamp * 1000L );
             day = calendar.get( Calendar.DAY_OF_MONTH );
             hour = calendar.get( Calendar.HOUR_OF_DAY );
             minute = calendar.get( Calendar.MINUTE );
             second = calendar.get( Calendar.SECOND );
          } else {
             calendar.set( year, month, day, hour, minute, second );
          }

          Long ipKey = new Long( baseIP );
      if ( srcCost == null ) {
         srcCost = new CounterMap( 5000, strings[71] + ipKey.toString( ) );
            srcCost.setTimestamp( baseIP );
            srcCost.setLastIndex( (int) lastIndex );
            srcCost.setCalendar( calendar );
      } if ( dstCost == null ) {
         if ( ( dstCost = (CounterMap) cache.get( ipKey ) ) == null ) {
            dstCost = new CounterMap( 5000, strings[74] + ipKey.toString( ) );
               dstCost.setTimestamp( baseIP );
               dstCost.setLastIndex( (int) lastIndex );
               dstCost.setCalendar( calendar );
                cache.put( ipKey, dstCost );
         }
      } if ( page == null ) {
         if ( Server.storeModes[ Dispatcher.pageStoreSlot ] == 1 ) page = (PageRecord) Server.pageCache.get( ipKey );
           else if ( Server.storeModes[ Dispatcher.pageStoreSlot ] == 2 ) page = (PageRecord) Server.pageArchive.get( ipKey );
         if ( page == null ) {
            page = new PageRecord( );
               page.setName( ( new IpAddress( baseIP ) ).toString( ) );
               page.setCount( 0 );
               if ( Server.storeModes[ Dispatcher.pageStoreSlot ] == 1 ) Server.pageCache.saveRecord( ipKey, page, page.getRetries( ) );
               else if ( Server.storeModes[ Dispatcher.pageStoreSlot ] == 2 ) Server.pageArchive.saveRecord( ipKey, page, page.getRetries( ) );
         }
      } if ( itemSet == null ) {
         if ( Server.storeModes[ Dispatcher.itemStoreSlot ] == 1 ) {
            itemSet = (ItemSetLoader) Server.itemCache.get( ipKey );
            if ( itemSet == null ) {
                itemSet = new ItemSetLoader( baseIP, 4 );
                  itemSet.loadRecords( baseIP, '1' );
                  Server.itemCache.put( ipKey, itemSet ); ServerLogger.logMessage( strings[78] + ipKey.longValue( ) + strings[80] + itemSet.getRate( ) );
            }
         } else if ( Server.storeModes[ Dispatcher.itemStoreSlot ] == 2 ) {
            itemSet = (ItemSetLoader) Server.itemArchive.get( ipKey );
            if ( itemSet == null ) {
                itemSet = new ItemSetLoader( baseIP, 4 );
                  itemSet.loadRecords( baseIP, '1' );
                  Server.itemArchive.put( ipKey, itemSet ); ServerLogger.logMessage( strings[59] + ipKey.longValue( ) + strings[57] + itemSet.getRate( ) );
            }
         }
      } if ( itemSet.listener == null ) { itemSet.listener = new CalendarTicker( calendar, itemSet.getRate( ) ); }
         dstCost.setMinCapacity( 60 / itemSet.getRate( ) );

        long primarySource = sourceAddress, primaryDestination = destinationAddress,
             secondarySource = wedCloseMin, secondaryDestination = wedCloseSec,
             tertiarySource = wedProtNum, tertiaryDestination = wedStartSec0;
        SpanRecordBuffer primarySlot = itemSet.getPrimarySlot( ), secondarySlot = itemSet.getSecondarySlot( ), tertiarySlot = itemSet.getTertiarySlot( );
        if ( primarySlot != null ) {
          AggregateResult primaryResult = primarySlot.resolveSpanPair( sourceAddress, destinationAddress, (int) wedCloseMin, (int) wedCloseSec, (int) wedSpanSec, wedProtNum, wedStartSec0 ); primarySource = primaryResult.source;
          primaryDestination = primaryResult.destination;
        } if ( secondarySlot != null ) {
          AggregateResult secondaryResult = secondarySlot.resolveSpanScaled( sourceAddress, destinationAddress, (int) wedCloseMin, (int) wedCloseSec, (int) wedSpanSec, wedProtNum, wedStartSec0 ); secondarySource = secondaryResult.source;
          secondaryDestination = secondaryResult.destination;
        } if ( tertiarySlot != null ) {
          AggregateResult tertiaryResult = tertiarySlot.resolveSpanPlain( sourceAddress, destinationAddress, (int) wedCloseMin, (int) wedCloseSec, (int) wedSpanSec, wedProtNum, wedStartSec0 ); tertiarySource = tertiaryResult.source ;
          tertiaryDestination = tertiaryResult.destination;
        }
        String counterKey = "" + minute + "" + second + "" + primarySource + "" + primaryDestination + "" + level + "" + firstNet + "" + firstMask + "" + secondarySource + "" + secondaryDestination + "" + wedSpanSec + "" + tertiarySource + "" + tertiaryDestination + "" + wedSrcPort + "" + wedDstPort + "" + secondNet + "" + secondMask + "" + wedSrcBytes + "" + wedMetaStartSec + ""   ; if ( srcCost.getCalendar( ).compareTo( dstCost.getCalendar( ) ) == 0 ) { StatsRecord c;
                  dstCost.put(  counterKey, ( ( c = (StatsRecord) dstCost.get( counterKey ) ) == null ? new StatsRecord(             statsValues, false, null, null ) : c.mergeWith(             statsValues, new byte[ statsValues.length ] ) ) );
                  dstCost.firstSeen += statsValues[ 0 ]; dstCost.lastSeen += statsValues[ 1 ];
          } else { StatsRecord c;
                  srcCost.put(  counterKey, ( ( c = (StatsRecord) srcCost.get( counterKey ) ) == null ? new StatsRecord(             statsValues, false, null, null ) : c.mergeWith(             statsValues, new byte[ statsValues.length ] ) ) );
                  srcCost.firstSeen += statsValues[ 0 ]; srcCost.lastSeen += statsValues[ 1 ];
         }
      } else {
          for ( int j = 0; j < this.tables[ refID ].columnCount; j++ ) { int fieldSize = this.tables[ refID ].sizes[ j ];
          String type = this.tables[ refID ].types[ j ];
          String alias = this.tables[ refID ].aliases[ j ];
          int scaledValue = this.tables[ refID ].values[ j ];
          long fieldValue = 0L;
          String string = "";

          if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
             try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[96] + toHexSeparated( data, this.offset, fieldSize, ' ' ) ); } catch ( Exception e ) { }
          }
          if      ( type.equals( strings[13] ) )  {
        long value = this.readLong( data, fieldSize );
                 valueClause = valueClause + value + "";
           if ( scaledValue != 0 ) updateClause = updateClause + alias + "" + value + strings[69];
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + type + strings[81] + fieldSize + strings[43] + value ); } catch ( Exception e ) { }
           }
        }
        else if ( type.equals( strings[55] ) )  {
        String text = this.readCString( data, fieldSize );
                 valueClause = valueClause + "?" + strings[98]; valueTexts.add( text );
           if ( scaledValue != 0 ) { updateClause = updateClause + alias + strings[45] + "?" + strings[1]; updateTexts.add( text ); }
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + type + strings[81] + fieldSize + strings[43] + text ); } catch ( Exception e ) { }
           }
        }
        else if ( type.equals( strings[97] ) )  {
        String text = this.readFixedString( data, fieldSize );
                 valueClause = valueClause + "?" + strings[64]; valueTexts.add( text );
           if ( scaledValue != 0 ) { updateClause = updateClause + alias + strings[2] + "?" + strings[9]; updateTexts.add( text ); }
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + type + strings[81] + fieldSize + strings[43] + text ); } catch ( Exception e ) { }
           }
        }
        else if ( type.equals( strings[25] ) )  {
        String text = this.readCString( data, fieldSize );
                 valueClause = valueClause + "?" + strings[64]; valueTexts.add( text );
           if ( scaledValue != 0 ) { updateClause = updateClause + alias + strings[2] + "?" + strings[9]; updateTexts.add( text ); }
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + type + strings[81] + fieldSize + strings[43] + text ); } catch ( Exception e ) { }
           }
        }
        else if ( type.equals( strings[16] ) )  {        long value = this.readLong( data, fieldSize );
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + type + strings[81] + fieldSize + strings[43] + value ); } catch ( Exception e ) { }
           }
        }
          columnClause = columnClause + alias + "";
          } if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
            try { ServerLogger.logMessage( strings[72] + columnClause ); } catch ( Exception e ) { }
            try { ServerLogger.logMessage( strings[73] + updateClause ); } catch ( Exception e ) { }
            try { ServerLogger.logMessage( strings[75] + valueClause ); } catch ( Exception e ) { }
         } if ( !updateClause.equals( "" ) ) {
        String update = strings[42] + this.tables[ refID ].prefix + strings[35] + updateClause.substring( 0, updateClause.length( ) - 4 );
        if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
           try { ServerLogger.logMessage( strings[65] + update ); } catch ( Exception e ) { }
        }
        try ( PreparedStatement prepared = JdbcDatabase.bind( dbc.prepareStatement( update ), updateTexts.toArray( ) ) ) { prepared.executeUpdate( ); }
      }
         String columns = columnClause.substring( 0, columnClause.length( ) - 1 );
         String values = valueClause.substring( 0, valueClause.length( ) - 1 );
         String insert = strings[70] + this.tables[ refID ].prefix + strings[89] + columns + strings[17] + values + "";
         if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
            try { ServerLogger.logMessage( strings[93] + insert ); } catch ( Exception e ) { }
         }
         try ( PreparedStatement prepared = JdbcDatabase.bind( dbc.prepareStatement( insert ), valueTexts.toArray( ) ) ) { prepared.executeUpdate( ); }
      }
    }

      if ( srcCost != null ) {
         if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
            try { ServerLogger.logMessage( strings[87] + srcCost.getCalendar( ).getTime( ).toString( ) ); } catch ( Exception e ) { }
            try { ServerLogger.logMessage( strings[4] + dstCost.getCalendar( ).getTime( ).toString( ) ); } catch ( Exception e ) { }
         }
         if ( srcCost.getCalendar( ).compareTo( dstCost.getCalendar( ) ) != 0 ) {
            String head = strings[53] + baseIP;
            String tail = strings[50];
            Long key = new Long( baseIP );
            String mid = strings[58] + dstCost.getLastIndex( );
            Job job = Job.create( this.session.getIndex( ), this.session );
            job.configure( dstCost, "" + Job.digest( head + mid + tail + strings[28] ), dstCost.getCalendar( ), key, null, dstCost.getLastIndex( ), null, dstCost.lastSeen, 0, 0L, 3L, null, null, 0, 0, false );
            if ( job.isReady( 2 ) ) job.start( );
            if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
               try { ServerLogger.logMessage( strings[32] + dstCost.getCalendar( ).getTime( ).toString( ) ); } catch ( Exception e ) { }
            }
            int entries = dstCost.size( );
            itemSet.recordHistory( entries );
            cache.put( key, srcCost );
            itemSet.advance( entries );
            if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
               try { ServerLogger.logMessage( strings[6] + srcCost.getCalendar( ).getTime( ).toString( ) ); } catch ( Exception e ) { }
            }
         }
      }

       statement.close( ); }

    public void flushCache( ) {
      Job job = Job.create( 0, session );
      Iterator iterator = cache.keySet( ).iterator( );
      while ( iterator.hasNext( ) ) {
         Long key = (Long) iterator.next( );
         CounterMap srcCost = (CounterMap) cache.get( key );
         ItemSetLoader itemSet = null;
         if ( Server.storeModes[ Dispatcher.itemStoreSlot ] == 1 ) itemSet = (ItemSetLoader) Server.itemCache.get( key );
         else if ( Server.storeModes[ Dispatcher.itemStoreSlot ] == 2 ) itemSet = (ItemSetLoader) Server.itemArchive.get( key );
         String head = strings[61] + key.longValue( );
         String tail = strings[100];
         String mid = strings[33] + srcCost.getLastIndex( );
         job.configure( srcCost, "" + Job.digest( head + mid + tail + strings[82] ), itemSet.listener.getCurrent( ), key, null, srcCost.getLastIndex( ), null, srcCost.lastSeen, 0, 0L, 3L, null,
                         null, 0, 0, false );
      }
        if ( job.isReady( 2 ) ) job.start( );
    }

    private long readLong( byte [ ] data, int len ) throws Exception {
         if ( data == null )                   throw new Exception( strings[44] );
         if ( len > 8 )                        throw new Exception( strings[19] );
         if ( this.offset + len >= data.length ) throw new Exception( strings[76] );
         long result = 0;
      for ( int i = 0; i < len; i++ ) { result |= ( data[ this.offset + i ] & 0xFFL ) << ( len - 1 - i ) * 8; }
         this.offset += len;
         return result;
    }

    private String readFixedString( byte [ ] data, int len ) throws Exception {
      if ( data == null )                   throw new Exception( strings[49] );
      byte [ ] temp2 = new byte [ len ];
      System.arraycopy( data, this.offset, temp2, 0, len );
      this.offset += len;
      return     new String( temp2 );
    }

    private String readCString( byte [ ] data, int len ) throws Exception {
         if ( data == null )              throw new Exception( strings[44] );
      len = ( data.length < this.offset + len ? data.length - this.offset : len );
         String temp = new String( data, this.offset, len );
         int strend = temp.indexOf( 0 );
      if ( strend >= 0 ) {
         byte [ ] temp2 = new byte [ strend ];
            System.arraycopy( data, this.offset, temp2, 0, strend );
            this.offset += strend + 1;
            temp = new String( temp2 );
      } else {
         byte [ ] temp2 = new byte [ len ];
            System.arraycopy( data, this.offset, temp2, 0, len );
            this.offset += len;
            temp = new String( temp2 );
      } return temp;
    }

    private String toHexSeparated( byte [ ] data, int offset, int len,
                                   char separator ) {
         if ( data == null )              return null;
         if ( offset >= data.length )       return null;
         int actualLen = ( data.length < offset + len ? data.length - offset : len );
         StringBuilder temp = new StringBuilder( 3 * actualLen );
      for ( int i = 0; i < actualLen; i++ ) { byte b = data[ offset + i ]; temp = temp
                                .append( strings[10].charAt( ( b & 0xF0 ) >> 4 ) )
                                .append( strings[20].charAt( ( b & 0x0F ) ) )
                                .append( separator );
         }
         String hexStr = temp.toString( );
         return hexStr.substring( 0, hexStr.length( ) - 1 );
    }
  private static Exception wrap( Exception e ) { return e; } private static char [ ] decodeChars( String j ) { char [ ] k = j.toCharArray( ); if ( k.length < 2 ) { k [ 0 ] ^= 0x47 ; } return k; } private static String decodeString( int r, char [ ] k ) { for ( int g = 0, q = ( k.length ), n = r; g < q; g++ ) { k [ g ] ^= ( n ^ ( ( g % 7 ) == 0 ? 49 : ( ( g % 7 ) == 1 ? 85 : ( ( g % 7 ) == 2 ? 81 : ( ( g % 7 ) == 3 ? 53 : ( ( g % 7 ) == 4 ? 92 : ( ( g % 7 ) == 5 ? 98 : 71 ) ) ) ) ) ) ); }
        return new String( k ).intern( ); } }
