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
         Statement stmnt = dbc.createStatement( );

         ResultSet data;
         int size;
      data = stmnt.executeQuery( strings[48] );

         size = 0;
      if ( data.next( ) ) size = data.getInt( 1 );
         if ( size <= 0 ) { this.tables = new TokenList [ 0 ]; return; }
         this.tables = new TokenList [ size + 1 ];

         data.close( );
      data = stmnt.executeQuery( strings[40] );

         int size2 = 0;
      while ( data.next( ) ) {
            int id = data.getInt( 1 );
            size2 = data.getInt( 2 );
            if ( tables[ id ] == null ) tables[ id ] = new TokenList( );
            tables[ id ].index = size2;
            tables[ id ].offsets = new int [ size2 ]; tables[ id ].names = new String [ size2 ]; tables[ id ].aliases = new String [ size2 ]; tables[ id ].values = new int [ size2 ];
         } data = stmnt.executeQuery( strings[27] );

      while ( data.next( ) ) {
            int id = data.getInt( 1 );
            tables[ id ].prefix = data.getString( 2 );
            size2 = data.getInt( 3 ) - 1;
            tables[ id ].offsets[ size2 ] = data.getInt( 4 );
            tables[ id ].names[ size2 ] = data.getString( 5 );
            tables[ id ].aliases[ size2 ] = data.getString( 6 );
            tables[ id ].values[ size2 ] = data.getInt( 7 );
         } data.close( );

         stmnt.close( );
    }

    public void dispatchBlock( byte [ ] data, int size, int type, Connection dbc ) throws Exception {
      if ( type == 1 ) loadRecords( data, size, cache, dbc );
     }

    public void loadRecords( byte [ ] data, int size, HashMap<Long, Map> cache, Connection dbc ) throws Exception {
      this.offset = size;
      int count = (int) this.readLong( data, 4 );

      Statement stmnt = dbc.createStatement( );

      if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
         try { ServerLogger.logMessage( strings[18] + count ); } catch ( Exception e ) { }
      }

         ItemSetLoader store0 = null;
         CounterMap srcCost = null, dstCost = null;
         PageRecord phase = null;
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

               long srcIPAd = 0L, dstIPAd = 0L;
               int wedStartYear = 0, wedStartDay = 0, wedStartHour = 0, wedStartMin = 0, wedStartSec = 0, wedCloseYear = 0;
               long wedCloseDay = 0L, wedCloseHour = 0L, wedSrcPort = 0L, wedDstPort = 0L, wedCloseMin = 0L, wedCloseSec = 0L, wedProtNum = 0L, wedStartSec0 = 0L, wedSpanSec = 0L, wedSrcBytes = 0L, wedDstBytes = 0L, wedSrcPackets = 0L, wedDstPackets = 0L, wedMetaStartSec = 0L, wedReserved = 0L, wedMetaSpanSec = 0L, wedIPMCMP = 0L, wedTCPFlags = 0L, wedICMPType = 0L, wedICMPCode = 0L, wedIGMPType = 0L, wedExtraFirst = 0L, wedExtraSecond = 0L, wedExtraThird = 0L, wedExtraFourth = 0L;
               int dayPad = 2, hourPad = 2, minutePad = 2, secondPad = 2, closePad = 1, openPad = 1, yearPad = 3;
               String wedClause = "", valueClause = "", dlClause = "";
               ArrayList<String> valueTexts = new ArrayList<String>( ), dlTexts = new ArrayList<String>( );
        if ( refID == 1 ) {
          for ( int j = 0; j < this.tables[ refID ].index; j++ ) { int offset = this.tables[ refID ].offsets[ j ];
          String name = this.tables[ refID ].names[ j ];
          String alias = this.tables[ refID ].aliases[ j ];
          long meta = 0L;
          String string = "";

          if ( name.equals( strings[7] ) ) this.readFixedString( data, offset );
          else meta = this.readLong( data, offset );
               if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
                  try { ServerLogger.logMessage( strings[83] + j + strings[66] + alias + strings[31] + name + strings[79] + offset + strings[56] + meta ); } catch ( Exception e ) { }
               }

                 if      ( alias.equals( strings[36] ) )  srcIPAd = meta;
            else if ( alias.equals( strings[51] ) )  lastIndex = meta;
            else if ( alias.equals( strings[68] ) )  dstIPAd = meta;
            else if ( alias.equals( strings[34] ) )  baseIP = meta;
            else if ( alias.equals( strings[60] ) )  wedStartYear = (int) meta;
            else if ( alias.equals( strings[94] ) )  wedStartDay = (int) meta;
            else if ( alias.equals( strings[0] ) )  wedStartHour = (int) meta;
            else if ( alias.equals( strings[23] ) )  wedStartMin = (int) meta;
            else if ( alias.equals( strings[54] ) )  wedStartSec = (int) meta;
            else if ( alias.equals( strings[62] ) )  wedCloseYear = (int) meta;
            else if ( alias.equals( strings[46] ) )  wedCloseDay = meta;
            else if ( alias.equals( strings[91] ) )  wedCloseHour = meta;
            else if ( alias.equals( strings[15] ) )  wedCloseMin = meta;
            else if ( alias.equals( strings[88] ) )  wedCloseSec = meta;
            else if ( alias.equals( strings[85] ) )  wedSrcPort = meta;
            else if ( alias.equals( strings[5] ) )  wedDstPort = meta;
            else if ( alias.equals( strings[3] ) )  wedProtNum = meta;
            else if ( alias.equals( strings[84] ) )  wedStartSec0 = meta;
            else if ( alias.equals( strings[92] ) )  wedSpanSec = meta;
            else if ( alias.equals( strings[22] ) )  wedSrcBytes = meta;
            else if ( alias.equals( strings[86] ) )  wedDstBytes = meta;
            else if ( alias.equals( strings[26] ) )  wedSrcPackets = meta;
            else if ( alias.equals( strings[90] ) )  wedDstPackets = meta;
            else if ( alias.equals( strings[77] ) )  wedMetaStartSec = meta;
            else if ( alias.equals( strings[12] ) )  wedMetaSpanSec = meta;
            else if ( alias.equals( strings[29] ) )  wedIPMCMP = meta;
            else if ( alias.equals( strings[39] ) )  wedTCPFlags = meta;
            else if ( alias.equals( strings[11] ) )  wedICMPType = meta;
            else if ( alias.equals( strings[21] ) )  wedICMPCode = meta;
            else if ( alias.equals( strings[52] ) )  wedIGMPType = meta;
            else if ( alias.equals( strings[14] ) )  wedExtraFirst = meta;
            else if ( alias.equals( strings[63] ) )  wedExtraSecond = meta;
            else if ( alias.equals( strings[30] ) )  wedExtraThird = meta;
            else if ( alias.equals( strings[24] ) )  wedExtraFourth = meta; }

          long[ ] feeBlock = new long[ 13 ];
                feeBlock[ 0 ] = wedDstBytes; feeBlock[ 1 ] = wedSrcPackets; feeBlock[ 2 ] = wedDstPackets; feeBlock[ 3 ] = wedMetaSpanSec; feeBlock[ 4 ] = wedIPMCMP; feeBlock[ 5 ] = wedTCPFlags; feeBlock[ 6 ] = wedICMPType; feeBlock[ 7 ] = wedICMPCode; feeBlock[ 8 ] = wedIGMPType; feeBlock[ 9 ] = wedExtraFirst; feeBlock[ 10 ] = wedExtraSecond; feeBlock[ 11 ] = wedExtraThird; feeBlock[ 12 ] = wedExtraFourth;

          AddressPair pair = new AddressPair( wedCloseDay, wedCloseHour, null, null );
          int firstNet = pair.firstNetwork( );
          int secondNet = pair.secondNetwork( );
          int firstMask = pair.firstMask( );
          int secondMask = pair.secondMask( );
          pair.firstHost( );
          pair.secondHost( );
          int level = pair.matchLevel( );

          GregorianCalendar calendar = new GregorianCalendar( );
          if ( dstIPAd != 0L ) {
             // the record carries a timestamp in seconds
             calendar.setTimeInMillis( dstIPAd * 1000L );
             wedStartHour = calendar.get( Calendar.DAY_OF_MONTH );
             wedStartMin = calendar.get( Calendar.HOUR_OF_DAY );
             wedStartSec = calendar.get( Calendar.MINUTE );
             wedCloseYear = calendar.get( Calendar.SECOND );
          } else {
             calendar.set( wedStartYear, wedStartDay, wedStartHour, wedStartMin, wedStartSec, wedCloseYear );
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
      } if ( phase == null ) {
         if ( Server.storeModes[ Dispatcher.pageStoreSlot ] == 1 ) phase = (PageRecord) Server.pageCache.get( ipKey );
           else if ( Server.storeModes[ Dispatcher.pageStoreSlot ] == 2 ) phase = (PageRecord) Server.pageArchive.get( ipKey );
         if ( phase == null ) {
            phase = new PageRecord( );
               phase.setName( ( new IpAddress( baseIP ) ).toString( ) );
               phase.setCount( 0 );
               if ( Server.storeModes[ Dispatcher.pageStoreSlot ] == 1 ) Server.pageCache.saveRecord( ipKey, phase, phase.getRetries( ) );
               else if ( Server.storeModes[ Dispatcher.pageStoreSlot ] == 2 ) Server.pageArchive.saveRecord( ipKey, phase, phase.getRetries( ) );
         }
      } if ( store0 == null ) {
         if ( Server.storeModes[ Dispatcher.itemStoreSlot ] == 1 ) {
            store0 = (ItemSetLoader) Server.itemCache.get( ipKey );
            if ( store0 == null ) {
                store0 = new ItemSetLoader( baseIP, 4 );
                  store0.loadRecords( baseIP, '1' );
                  Server.itemCache.put( ipKey, store0 ); ServerLogger.logMessage( strings[78] + ipKey.longValue( ) + strings[80] + store0.getRate( ) );
            }
         } else if ( Server.storeModes[ Dispatcher.itemStoreSlot ] == 2 ) {
            store0 = (ItemSetLoader) Server.itemArchive.get( ipKey );
            if ( store0 == null ) {
                store0 = new ItemSetLoader( baseIP, 4 );
                  store0.loadRecords( baseIP, '1' );
                  Server.itemArchive.put( ipKey, store0 ); ServerLogger.logMessage( strings[59] + ipKey.longValue( ) + strings[57] + store0.getRate( ) );
            }
         }
      } if ( store0.listener == null ) { store0.listener = new CalendarTicker( calendar, store0.getRate( ) ); }
         dstCost.setMinCapacity( 60 / store0.getRate( ) );

        long newSrcBytes = wedCloseDay, newDstBytes = wedCloseHour,
             cumSrcBytes = wedCloseMin, cumDstBytes = wedCloseSec,
             newSrcPackets = wedProtNum, newDstPackets = wedStartSec0;
        SpanRecordBuffer bin_one = store0.getPrimarySlot( ), bin_two = store0.getSecondarySlot( ), bin_three = store0.getTertiarySlot( );
        if ( bin_one != null ) {
          AggregateResult irr_one = bin_one.resolveSpanPair( wedCloseDay, wedCloseHour, (int) wedCloseMin, (int) wedCloseSec, (int) wedSpanSec, wedProtNum, wedStartSec0 ); newSrcBytes = irr_one.source;
          newDstBytes = irr_one.destination;
        } if ( bin_two != null ) {
          AggregateResult irr_two = bin_two.resolveSpanScaled( wedCloseDay, wedCloseHour, (int) wedCloseMin, (int) wedCloseSec, (int) wedSpanSec, wedProtNum, wedStartSec0 ); cumSrcBytes = irr_two.source;
          cumDstBytes = irr_two.destination;
        } if ( bin_three != null ) {
          AggregateResult irr_three = bin_three.resolveSpanPlain( wedCloseDay, wedCloseHour, (int) wedCloseMin, (int) wedCloseSec, (int) wedSpanSec, wedProtNum, wedStartSec0 ); newSrcPackets = irr_three.source ;
          newDstPackets = irr_three.destination;
        }
        String pxy_a = "" + wedStartSec + "" + wedCloseYear + "" + newSrcBytes + "" + newDstBytes + "" + level + "" + firstNet + "" + firstMask + "" + cumSrcBytes + "" + cumDstBytes + "" + wedSpanSec + "" + newSrcPackets + "" + newDstPackets + "" + wedSrcPort + "" + wedDstPort + "" + secondNet + "" + secondMask + "" + wedSrcBytes + "" + wedMetaStartSec + ""   ; if ( srcCost.getCalendar( ).compareTo( dstCost.getCalendar( ) ) == 0 ) { StatsRecord c;
                  dstCost.put(  pxy_a, ( ( c = (StatsRecord) dstCost.get( pxy_a ) ) == null ? new StatsRecord(             feeBlock, false, null, null ) : c.mergeWith(             feeBlock, new byte[ feeBlock.length ] ) ) );
                  dstCost.firstSeen += feeBlock[ 0 ]; dstCost.lastSeen += feeBlock[ 1 ];
          } else { StatsRecord c;
                  srcCost.put(  pxy_a, ( ( c = (StatsRecord) srcCost.get( pxy_a ) ) == null ? new StatsRecord(             feeBlock, false, null, null ) : c.mergeWith(             feeBlock, new byte[ feeBlock.length ] ) ) );
                  srcCost.firstSeen += feeBlock[ 0 ]; srcCost.lastSeen += feeBlock[ 1 ];
         }
      } else {
          for ( int j = 0; j < this.tables[ refID ].index; j++ ) { int offset = this.tables[ refID ].offsets[ j ];
          String name = this.tables[ refID ].names[ j ];
          String alias = this.tables[ refID ].aliases[ j ];
          int scaledValue = this.tables[ refID ].values[ j ];
          long meta = 0L;
          String string = "";

          if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
             try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[96] + toHexSeparated( data, this.offset, offset, ' ' ) ); } catch ( Exception e ) { }
          }
          if      ( name.equals( strings[13] ) )  {
        long value = this.readLong( data, offset );
                 valueClause = valueClause + value + "";
           if ( scaledValue != 0 ) dlClause = dlClause + alias + "" + value + strings[69];
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + name + strings[81] + offset + strings[43] + value ); } catch ( Exception e ) { }
           }
        }
        else if ( name.equals( strings[55] ) )  {
        String text = this.readCString( data, offset );
                 valueClause = valueClause + "?" + strings[98]; valueTexts.add( text );
           if ( scaledValue != 0 ) { dlClause = dlClause + alias + strings[45] + "?" + strings[1]; dlTexts.add( text ); }
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + name + strings[81] + offset + strings[43] + text ); } catch ( Exception e ) { }
           }
        }
        else if ( name.equals( strings[97] ) )  {
        String text = this.readFixedString( data, offset );
                 valueClause = valueClause + "?" + strings[64]; valueTexts.add( text );
           if ( scaledValue != 0 ) { dlClause = dlClause + alias + strings[2] + "?" + strings[9]; dlTexts.add( text ); }
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + name + strings[81] + offset + strings[43] + text ); } catch ( Exception e ) { }
           }
        }
        else if ( name.equals( strings[25] ) )  {
        String text = this.readCString( data, offset );
                 valueClause = valueClause + "?" + strings[64]; valueTexts.add( text );
           if ( scaledValue != 0 ) { dlClause = dlClause + alias + strings[2] + "?" + strings[9]; dlTexts.add( text ); }
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + name + strings[81] + offset + strings[43] + text ); } catch ( Exception e ) { }
           }
        }
        else if ( name.equals( strings[16] ) )  {        long value = this.readLong( data, offset );
           if ( Server.debugEnabled && Server.debugLevel >= 6 ) {
              try { ServerLogger.logMessage( strings[95] + j + strings[99] + alias + strings[8] + name + strings[81] + offset + strings[43] + value ); } catch ( Exception e ) { }
           }
        }
          wedClause = wedClause + alias + "";
          } if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
            try { ServerLogger.logMessage( strings[72] + wedClause ); } catch ( Exception e ) { }
            try { ServerLogger.logMessage( strings[73] + dlClause ); } catch ( Exception e ) { }
            try { ServerLogger.logMessage( strings[75] + valueClause ); } catch ( Exception e ) { }
         } if ( !dlClause.equals( "" ) ) {
        String temp = dlClause.substring( 0, dlClause.length( ) - 4 ); String update = strings[42] + this.tables[ refID ].prefix + strings[35] + temp;
        if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
           try { ServerLogger.logMessage( strings[65] + update ); } catch ( Exception e ) { }
        }
        try ( PreparedStatement prepared = JdbcDatabase.bind( dbc.prepareStatement( update ), dlTexts.toArray( ) ) ) { prepared.executeUpdate( ); }
      }
         String wedClause0 = wedClause.substring( 0, wedClause.length( ) - 1 );
         String wedClause1 = valueClause.substring( 0, valueClause.length( ) - 1 );
         String insert = strings[70] + this.tables[ refID ].prefix + strings[89] + wedClause0 + strings[17] + wedClause1 + "";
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
            store0.recordHistory( entries );
            cache.put( key, srcCost );
            store0.advance( entries );
            if ( Server.debugEnabled && Server.debugLevel >= 5 ) {
               try { ServerLogger.logMessage( strings[6] + srcCost.getCalendar( ).getTime( ).toString( ) ); } catch ( Exception e ) { }
            }
         }
      }

       stmnt.close( ); }

    public void flushCache( ) {
      Job job = Job.create( 0, session );
      Iterator iterator = cache.keySet( ).iterator( );
      while ( iterator.hasNext( ) ) {
         Long key = (Long) iterator.next( );
         CounterMap srcCost = (CounterMap) cache.get( key );
         ItemSetLoader store0 = null;
         if ( Server.storeModes[ Dispatcher.itemStoreSlot ] == 1 ) store0 = (ItemSetLoader) Server.itemCache.get( key );
         else if ( Server.storeModes[ Dispatcher.itemStoreSlot ] == 2 ) store0 = (ItemSetLoader) Server.itemArchive.get( key );
         String head = strings[61] + key.longValue( );
         String tail = strings[100];
         String mid = strings[33] + srcCost.getLastIndex( );
         job.configure( srcCost, "" + Job.digest( head + mid + tail + strings[82] ), store0.listener.getCurrent( ), key, null, srcCost.getLastIndex( ), null, srcCost.lastSeen, 0, 0L, 3L, null,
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
