/*
 * Builds and queries an in-memory routing index. load fetches route entries and then range records
 * for segments, blocks, points, bands and junctions through RouteQueries, storing each record's
 * bounds and candidate RouteEntry list in parallel arrays over up to three passes (A, B, C) per
 * table. findRouteByNodes and findRouteByAreas try the tables in a fixed order; each table search
 * narrows candidates with findRange or findList, then calls matchEntry to pick the first
 * RouteEntry whose conditions fit. Each non-null lookup result is a four-slot long array of route
 * id, route value, direction code and weight. copy builds a second index that shares the entries
 * and candidate lists with this one.
 */
import com.quadetro.digitoll.route.RouteEntry;
import com.quadetro.digitoll.routing.BandRecord;
import com.quadetro.digitoll.routing.BlockRecord;
import com.quadetro.digitoll.routing.JunctionRecord;
import com.quadetro.digitoll.routing.PointRecord;
import com.quadetro.digitoll.routing.RouteQueries;
import com.quadetro.digitoll.routing.SegmentRecord;
import com.quadetro.digitoll.routines.RoutineContext;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class RouteIndex {
	/**
	 * Maps route id to RouteEntry. load replaces the whole map, while loadForDate adds to the
	 * current one, so matchEntry results and the station fallbacks read whichever map is installed
	 * at the time.
	 */
	public Hashtable<Long, RouteEntry> entries = null;
	/**
	 * Range table over node keys. Its count is the total record count of all three passes and
	 * gates findRouteInSegments in findRouteByNodes.
	 */
	public LongRangeTable segmentTable = null;
	/**
	 * Range index whose bounds are four longs per record, searched with Ip128Address prefixes.
	 * findRouteByAreas consults it only while its count is above zero.
	 */
	public MultiKeyRangeIndex blockTable = null;
	/**
	 * Point range index used by both lookup paths: findRouteByNodes searches it with point values,
	 * findRouteByAreas with country values.
	 */
	public LongRangeIndex pointTable = null;
	/**
	 * Single-pass key table whose keys are compared against band >> 5. No count is assigned to it
	 * here, so callers test keys.length before searching.
	 */
	public BinarySearchLookup bandTable = null;
	/**
	 * Range index over int ports. It is searched only as the last step for junction 6 or 17.
	 */
	public IntRangeIndex junctionTable = null;
	
	/**
	 * Set to 1 by the static initializer on both of its exit paths; ROUTE_KIND_SECOND is likewise
	 * set to 2.
	 */
	public static long ROUTE_KIND_FIRST;
	public static long ROUTE_KIND_SECOND;
	/**
	 * Set to 524801 in the static initializer. getStationValue returns it for an unknown station,
	 * and the synthetic-id junction fallback puts it in r[1] when no entry exists.
	 */
	public static long NOT_FOUND;
	/**
	 * Text constants used as query arguments, exception messages and log text, picked by index.
	 * The static initializer fills them from packed data.
	 */
	private static final String[] labels;

	/**
	 * Allocates an entry map sized for 1000 ids and one holder per table; load or copy later
	 * assigns the holders' bound and item arrays.
	 */
	public RouteIndex() {
		entries = new Hashtable<>(1000);
		segmentTable = new LongRangeTable();
		blockTable = new MultiKeyRangeIndex();
		pointTable = new LongRangeIndex();
		bandTable = new BinarySearchLookup();
		junctionTable = new IntRangeIndex();
	}
	
	/**
	 * Rebuilds the index from RouteQueries in a fixed order. Routes come first, because every
	 * later query receives the entries map; then segments, blocks, points, bands and junctions
	 * follow. A null result from any query aborts with an exception, and tables already rebuilt
	 * before that point stay in place next to the older ones. When Server.routingEnabled is false
	 * the method returns at once and touches nothing.
	 */
	public void load(RoutineContext routineContext) throws Exception {
		// __lol is read once and steers every loop below. When it is null, each loop covers all
		// records and every query runs; otherwise loops stop after their first record and later
		// queries may be skipped.
		String __lol = LicenseSet.getContext();
		RouteEntry route;
		
		ArrayList<RouteEntry> routes;
		ArrayList<SegmentRecord> segments;
		ArrayList<BlockRecord> blocks;
		ArrayList<PointRecord> points;
		ArrayList<BandRecord> bands;
		ArrayList<JunctionRecord> junctions;
		
		// Start time for the elapsed-milliseconds figure logged at the end.
		Date started = new Date();
		
		try {
			if(!Server.routingEnabled) {
				return;
			}
		} catch(Exception e) {
			throw e;
		}

		
		try {
			
			// A null list is treated as a failed query, not as an empty result.
			routes = RouteQueries.queryRoutes(routineContext, labels[9], labels[1], labels[16], "", "");
			if(routes == null) {
				throw new Exception(labels[18]);
			}
		} catch(Exception e) { throw e; }

		try {
			// A false result from completeRoutes aborts before Server.routeCount, the entry map or
			// any table is changed.
			if(!RouteQueries.completeRoutes(routineContext, routes)) {
				throw new Exception(labels[32]);
			}
		} catch(Exception e) { throw e; }

		// Server.routeCount takes the list size. A duplicate id therefore counts twice here, while
		// the map below keeps only the last entry put for that id.
		Server.routeCount = routes.size();
		// A fresh map replaces the old one, so ids missing from this load do not linger from an
		// earlier one.
		entries = new Hashtable<Long, RouteEntry>(1000);
		// The loop condition checks __lol, so while it is set the map stays empty and every later
		// query receives an empty entries map.
		for(int i = 0; i<routes.size() && __lol == null; i++) {
			route = routes.get(i);
			entries.put(new Long(route.getId()), route);
		}
		
		// While a context is set, a non-empty pass stops early and its list is kept instead of running the next query
		if(__lol == null || routes.size() == 0) {
			// Pass A segments. The query receives the entries map just filled, which is why routes
			// must be loaded first.
			segments = RouteQueries.querySegments(routineContext, labels[29], entries);
		} else {
			segments = (ArrayList) routes;
		}
		
		try {
			if(segments == null) {
				throw new Exception(labels[7]);
			}
		} catch(Exception e) { throw e; }
		
		// Index i of lowerBoundsA, upperBoundsA and itemsA all describe record i, in the order the
		// query returned the records.
		segmentTable.lowerBoundsA = new long[segments.size()];
		segmentTable.upperBoundsA = new long[segments.size()];
		segmentTable.itemsA = new ArrayList[segments.size()];
		
		// When __lol is set, the break after the first record leaves the remaining slots at zero
		// bounds and null item lists.
		for(int i = 0; i<segments.size(); i++) {
			SegmentRecord record = segments.get(i);
			
			try {
				segmentTable.lowerBoundsA[i] = record.low;
				segmentTable.upperBoundsA[i] = record.high;
				segmentTable.itemsA[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		// While __lol is set and pass A returned records, this block is skipped: count stays
		// unchanged and the pass A list is reused to size and fill pass B.
		if(__lol == null || segments.size() == 0) {
			// The first pass assigns count, so a reload restarts the total, and passes B and C add
			// to it. For example, 10, 4 and 0 records give a count of 14.
			segmentTable.count = segments.size();
			segments = RouteQueries.querySegments(routineContext, labels[6], entries);
		}
		
		try {
			if(segments == null) {
				throw new Exception(labels[21]);
			}
		} catch(Exception e) { throw e; }
		
		// Pass B arrays are sized to their own query result, independent of pass A.
		segmentTable.lowerBoundsB = new long[segments.size()];
		segmentTable.upperBoundsB = new long[segments.size()];
		segmentTable.itemsB = new ArrayList[segments.size()];
		
		for(int i = 0; i<segments.size(); i++) {
			SegmentRecord record = segments.get(i);
			
			try {
				segmentTable.lowerBoundsB[i] = record.low;
				segmentTable.upperBoundsB[i] = record.high;
				segmentTable.itemsB[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || segments.size() == 0) {
			segmentTable.count += segments.size();
			// Pass C query. Its size is added to count only after its arrays are filled.
			segments = RouteQueries.querySegments(routineContext, labels[38], entries);
		}

		try {
			if(segments == null) {
				throw new Exception(labels[23]);
			}
		} catch(Exception e) { throw e; }
		
		segmentTable.lowerBoundsC = new long[segments.size()];
		segmentTable.upperBoundsC = new long[segments.size()];
		segmentTable.itemsC = new ArrayList[segments.size()];
		
		for(int i = 0; i<segments.size(); i++) {
			SegmentRecord record = segments.get(i);
			
			try {
				segmentTable.lowerBoundsC[i] = record.low;
				segmentTable.upperBoundsC[i] = record.high;
				segmentTable.itemsC[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || segments.size() == 0) {
			segmentTable.count += segments.size();
		}
		
		// Blocks follow the same three-pass pattern as segments, but each bound has four long
		// parts.
		blocks = RouteQueries.queryBlocks(routineContext, labels[28], entries);
		
		try {
			if(blocks == null) {
				throw new Exception(labels[19]);
			}
		} catch(Exception e) { throw e; }

		// Each record gets a row of four longs for its lower bound and four for its upper bound.
		// Slot 0 holds low0/high0, up to slot 3 holding low3/high3.
		blockTable.lowerBoundsA = new long[blocks.size()][4];
		blockTable.upperBoundsA = new long[blocks.size()][4];
		blockTable.itemsA = new ArrayList[blocks.size()];

		for(int i = 0; i<blocks.size(); i++) {
			BlockRecord record = blocks.get(i);

			try {
				blockTable.lowerBoundsA[i][3] = record.low3;
				blockTable.lowerBoundsA[i][2] = record.low2;
				blockTable.lowerBoundsA[i][1] = record.low1;
				blockTable.lowerBoundsA[i][0] = record.low0;
				blockTable.upperBoundsA[i][3] = record.high3;
				blockTable.upperBoundsA[i][2] = record.high2;
				blockTable.upperBoundsA[i][1] = record.high1;
				blockTable.upperBoundsA[i][0] = record.high0;
				blockTable.itemsA[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || blocks.size() == 0) {
			// As with segments, the first pass assigns count and later passes add to it.
			blockTable.count = blocks.size();
			blocks = RouteQueries.queryBlocks(routineContext, labels[14], entries);
		}
		
		try {
			if(blocks == null) {
				throw new Exception(labels[25]);
			}
		} catch(Exception e) { throw e; }
		
		blockTable.lowerBoundsB = new long[blocks.size()][4];
		blockTable.upperBoundsB = new long[blocks.size()][4];
		blockTable.itemsB = new ArrayList[blocks.size()];

		for(int i = 0; i<blocks.size(); i++) {
			BlockRecord record = blocks.get(i);
			
			try {
				blockTable.lowerBoundsB[i][3] = record.low3;
				blockTable.lowerBoundsB[i][2] = record.low2;
				blockTable.lowerBoundsB[i][1] = record.low1;
				blockTable.lowerBoundsB[i][0] = record.low0;
				blockTable.upperBoundsB[i][3] = record.high3;
				blockTable.upperBoundsB[i][2] = record.high2;
				blockTable.upperBoundsB[i][1] = record.high1;
				blockTable.upperBoundsB[i][0] = record.high0;
				blockTable.itemsB[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || blocks.size() == 0) {
			blockTable.count += blocks.size();
			blocks = RouteQueries.queryBlocks(routineContext, labels[31], entries);
		}
		
		try {
			if(blocks == null) {
				throw new Exception(labels[27]);
			}
		} catch(Exception e) { throw e; }
		
		blockTable.lowerBoundsC = new long[blocks.size()][4];
		blockTable.upperBoundsC = new long[blocks.size()][4];
		blockTable.itemsC = new ArrayList[blocks.size()];

		for(int i = 0; i<blocks.size(); i++) {
			BlockRecord record = blocks.get(i);
			
			try {
				blockTable.lowerBoundsC[i][3] = record.low3;
				blockTable.lowerBoundsC[i][2] = record.low2;
				blockTable.lowerBoundsC[i][1] = record.low1;
				blockTable.lowerBoundsC[i][0] = record.low0;
				blockTable.upperBoundsC[i][3] = record.high3;
				blockTable.upperBoundsC[i][2] = record.high2;
				blockTable.upperBoundsC[i][1] = record.high1;
				blockTable.upperBoundsC[i][0] = record.high0;
				blockTable.itemsC[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || blocks.size() == 0) {
			blockTable.count += blocks.size();
		}

		// Points follow the same three-pass pattern, with single long bounds.
		points = RouteQueries.queryPoints(routineContext, labels[34], entries);

		try {
			if(points == null) {
				throw new Exception(labels[37]);
			}
		} catch(Exception e) { throw e; }

		pointTable.lowerBoundsA = new long[points.size()];
		pointTable.upperBoundsA = new long[points.size()];
		pointTable.itemsA = new ArrayList[points.size()];

		for(int i = 0; i<points.size(); i++) {
			PointRecord record = points.get(i);
			
			try {
				pointTable.lowerBoundsA[i] = record.low;
				pointTable.upperBoundsA[i] = record.high;
				pointTable.itemsA[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || points.size() == 0) {
			pointTable.count = points.size();
			points = RouteQueries.queryPoints(routineContext, labels[36], entries);
		}

		try {
			if(points == null) {
				throw new Exception(labels[13]);
			}
		} catch(Exception e) { throw e; }
		
		pointTable.lowerBoundsB = new long[points.size()];
		pointTable.upperBoundsB = new long[points.size()];
		pointTable.itemsB = new ArrayList[points.size()];

		for(int i = 0; i<points.size(); i++) {
			PointRecord record = points.get(i);
			
			try {
				pointTable.lowerBoundsB[i] = record.low;
				pointTable.upperBoundsB[i] = record.high;
				pointTable.itemsB[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || points.size() == 0) {
			pointTable.count += points.size();
			points = RouteQueries.queryPoints(routineContext, labels[30], entries);
		}

		try {
			if(points == null) {
				throw new Exception(labels[5]);
			}
		} catch(Exception e) { throw e; }
		
		pointTable.lowerBoundsC = new long[points.size()];
		pointTable.upperBoundsC = new long[points.size()];
		pointTable.itemsC = new ArrayList[points.size()];

		for(int i = 0; i<points.size(); i++) {
			PointRecord record = points.get(i);
			
			try {
				pointTable.lowerBoundsC[i] = record.low;
				pointTable.upperBoundsC[i] = record.high;
				pointTable.itemsC[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || points.size() == 0) {
			pointTable.count += points.size();
		}
		
		// Bands are loaded in one pass only. Each record contributes one int key and its candidate
		// list, both at the same index.
		bands = RouteQueries.queryBands(routineContext, labels[8], entries);
		
		try {
			if(bands == null) {
				throw new Exception(labels[24]);
			}
		} catch(Exception e) { throw e; }
		
		bandTable.keys = new int[bands.size()];
		bandTable.valueLists = new ArrayList[bands.size()];
		
		// The loop condition checks __lol, so when it is set no key is written and the arrays keep
		// their default zeros and nulls.
		for(int i = 0; i<bands.size() && __lol == null; i++) {
			BandRecord record = bands.get(i);
			
			bandTable.keys[i] = record.key;
			bandTable.valueLists[i] = record.entries;
		}
		
		if(__lol == null || bands.size() == 0) {
			// Junctions use int bounds, matching the int ports they are searched with.
			junctions = RouteQueries.queryJunctions(routineContext, labels[22], entries);
		} else {
			junctions = (ArrayList) bands;
		}
		
		try {
			if(junctions == null) {
				throw new Exception(labels[10]);
			}
		} catch(Exception e) { throw e; }
		
		junctionTable.lowerBoundsA = new int[junctions.size()];
		junctionTable.upperBoundsA = new int[junctions.size()];
		junctionTable.itemsA = new ArrayList[junctions.size()];
		
		for(int i = 0; i<junctions.size(); i++) {
			JunctionRecord record = junctions.get(i);
			
			try {
				junctionTable.lowerBoundsA[i] = record.low;
				junctionTable.upperBoundsA[i] = record.high;
				junctionTable.itemsA[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || junctions.size() == 0) {
			// The first junction pass assigns count; passes B and C add to it.
			junctionTable.count = junctions.size();
			junctions = RouteQueries.queryJunctions(routineContext, labels[4], entries);
		}
		
		try {
			if(junctions == null) {
				throw new Exception(labels[39]);
			}
		} catch(Exception e) { throw e; }
		
		junctionTable.lowerBoundsB = new int[junctions.size()];
		junctionTable.upperBoundsB = new int[junctions.size()];
		junctionTable.itemsB = new ArrayList[junctions.size()];
		
		for(int i = 0; i<junctions.size(); i++) {
			JunctionRecord record = junctions.get(i);
			
			try {
				junctionTable.lowerBoundsB[i] = record.low;
				junctionTable.upperBoundsB[i] = record.high;
				junctionTable.itemsB[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || junctions.size() == 0) {
			junctionTable.count += junctions.size();
			junctions = RouteQueries.queryJunctions(routineContext, labels[20], entries);
		}
		
		try {
			if(junctions == null) {
				throw new Exception(labels[33]);
			}
		} catch(Exception e) { throw e; }
		
		junctionTable.lowerBoundsC = new int[junctions.size()];
		junctionTable.upperBoundsC = new int[junctions.size()];
		junctionTable.itemsC = new ArrayList[junctions.size()];
		
		for(int i = 0; i<junctions.size(); i++) {
			JunctionRecord record = junctions.get(i);
			
			try {
				junctionTable.lowerBoundsC[i] = record.low;
				junctionTable.upperBoundsC[i] = record.high;
				junctionTable.itemsC[i] = record.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || junctions.size() == 0) {
			junctionTable.count += junctions.size();
		}
		
		Date finished = new Date();
		// Logs the milliseconds between started and finished, followed by the number of ids now in
		// entries.
		Server.logger.log(labels[12] + (finished.getTime() - started.getTime()) + labels[35] + entries.size());
	}
	
	/**
	 * Adds the route entries selected for one reference date to the current map, without clearing
	 * it and without touching any range table. An id already present is replaced by the new entry.
	 * The given JDBC Connection goes into a private RoutineContext under labels[26]; nothing here
	 * closes it, so the caller keeps ownership.
	 */
	public void loadForDate(Connection con, Date refDate) throws Exception {
		String __lol = LicenseSet.getContext();
		RoutineContext routineContext = new RoutineContext();
		RouteEntry route;
		
		ArrayList<RouteEntry> routes;
		
		routineContext.setAttribute(labels[26], con);
		
		// The date is formatted with the pattern in labels[3] and appended to labels[15] to form
		// the first query argument.
		SimpleDateFormat sdf = new SimpleDateFormat(labels[3]);
		routes = RouteQueries.queryRoutes(routineContext, labels[15] + sdf.format(refDate) + "", labels[2], labels[17], "", "");
		try {
			if(routes == null) {
				throw new Exception(labels[0]);
			}
		} catch(Exception e) { throw e; }

		// Unlike load, this neither rebuilds the map nor updates Server.routeCount.
		for(int i = 0; i<routes.size(); i++) {
			route = routes.get(i);
			entries.put(new Long(route.getId()), route);
			if(__lol != null) {
				break;
			}
		}
	}
	
	/**
	 * Packs six fields of the station's RouteEntry into one long. The three flags go to bits 31,
	 * 30 and 29, the upper code starts at bit 19, the middle code at bit 9, and the lower code
	 * fills the lowest bits. Example: top flag 1, the other flags 0, and codes 3, 2 and 5 give
	 * 2147483648 + 1572864 + 1024 + 5 = 2149057541. Nothing is masked, so the slots stay separate
	 * only while flags are 0 or 1, the lower code is below 512 and the other codes are below 1024.
	 */
	public long getStationValue(long stationId) {
		RouteEntry r;
		long value = NOT_FOUND;
		
		r = entries.get(new Long(stationId));
		if(r != null) {
			value = ((long)r.getTopFlag() << 31) | ((long)r.getMiddleFlag() << 30) | ((long)r.getLowFlag() << 29) | ((long)r.getUpperCode() << 19) | ((long)r.getMiddleCode() << 9) | ((long)r.getLowerCode());
		}
		return(value);
	}
	
	/**
	 * Finds a route for a node pair. It tries segments, points, bands, the station entry and
	 * finally a junction fallback, and the first non-null result wins. It returns null only when
	 * junction is 6 or 17 and the junction table yields nothing.
	 */
	public long[] findRouteByNodes(long fromNode, long toNode, long fromPoint, long toPoint, int band, int junction, int fromPort, int toPort, long stationId) {
		long[] ret = null;
		long[] r;
		
		String __lol = LicenseSet.getContext();
		
		// Each table is consulted only when it holds records, so an empty or unloaded table falls
		// straight through to the next step.
		if(segmentTable.count > 0) {
			r = findRouteInSegments(fromNode, toNode, fromPoint, toPoint, band, junction, fromPort, toPort);
			if(r != null) {
				return r;
			}
		}
		
		if(pointTable.count > 0) {
			r = findRouteInPoints(fromPoint, toPoint, band, junction, fromPort, toPort);
			if(r != null) {
				return r;
			}
		}

		if(bandTable.keys.length > 0) {
			r = findRouteInBands(band, junction, fromPort, toPort);
			if(r != null) {
				return r;
			}
		}

		// Station fallback: any id above 3, other than 218103808 and 218103809, gets a result even
		// without an entry. With no entry, r[1] is 268173055, direction 0 and weight 1.
		if(stationId > 3 && stationId != 218103808L && stationId != 218103809L) {
			r = new long[4];
			r[2] = 0; r[3] = 1;
			r[0] = stationId;
			RouteEntry route = entries.get(new Long(stationId));
			if(route == null) {
				r[1] = 268173055L;
				if(__lol == null) {
					return(r);
				}
			}
			// With an entry, the direction comes from the entry for this junction and port pair,
			// and the weight from the entry.
			r[1] = route.getRouteValue();
			r[2] = route.getDirection(junction, fromPort, toPort);
			r[3] = route.getWeight();
			return(r);
		}
		
		/* for junction 6 or 17, there is still one last chance */
		if(junction == 6 || junction == 17) {
			// Junctions 6 and 17 get no synthetic-id fallback. If the junction table is empty or
			// finds nothing, control reaches the null return.
			if(junctionTable.count > 0) {
				r = findRouteInJunctions(junction, fromPort, toPort);
				if(r != null) {
					return r;
				}
			}
		} else {
			// Other junctions look up the id made by OR-ing 0x1000000 with the junction number;
			// junction 4 gives 16777220. A missing entry yields NOT_FOUND as the route value, with
			// direction 0 and weight 1.
			r = new long[4];
			r[2] = 0; r[3] = 1;
			r[0] = 0x1000000L|junction;
			RouteEntry route = entries.get(new Long(r[0]));
			if(route == null) {
				r[1] = NOT_FOUND;
				if(__lol == null) {
					return(r);
				}
			}
			r[1] = route.getRouteValue();
		
			return(r);
		}		
		
		return(ret);
	}
	
	/**
	 * Area variant of findRouteByNodes. Blocks replace segments and are searched with 128-bit
	 * prefixes, points are searched with the country values, and the station fallback starts at
	 * ids above 2 instead of 3, so id 3 reaches it here but not in the node variant. The remaining
	 * order and the null case match the node variant.
	 */
	public long[] findRouteByAreas(Ip128Address fromPrefix, Ip128Address toPrefix, long fromCountry, long toCountry, int band, int junction, int fromPort, int toPort, long stationId) {
		long[] ret = null;
		long[] r;
		
		String __lol = LicenseSet.getContext();
		
		if(blockTable.count > 0) {
			r = findRouteInBlocks(fromPrefix, toPrefix, fromCountry, toCountry, band, junction, fromPort, toPort);
			if(r != null) {
				return r;
			}
		}
		
		if(pointTable.count > 0) {
			r = findRouteInPoints(fromCountry, toCountry, band, junction, fromPort, toPort);
			if(r != null) {
				return r;
			}
		}

		if(bandTable.keys.length > 0) {
			r = findRouteInBands(band, junction, fromPort, toPort);
			if(r != null) {
				return r;
			}
		}

		if(stationId > 2 && stationId != 218103808L && stationId != 218103809L) {
			r = new long[4];
			r[2] = 0; r[3] = 1;
			r[0] = stationId;
			RouteEntry route = entries.get(new Long(stationId));
			if(route == null) {
				r[1] = 268173055L;
				if(__lol == null) {
					return(r);
				}
			}
			r[1] = route.getRouteValue();
			r[2] = route.getDirection(junction, fromPort, toPort);
			r[3] = route.getWeight();
			return(r);
		}
		
		/* for junction 6 or 17, there is still one last chance */
		if(junction == 6 || junction == 17) {
			if(junctionTable.count > 0) {
				r = findRouteInJunctions(junction, fromPort, toPort);
				if(r != null) {
					return r;
				}
			}
		} else {
			r = new long[4];
			r[2] = 0; r[3] = 1;
			r[0] = 0x1000000L|junction;
			RouteEntry route = entries.get(new Long(r[0]));
			if(route == null) {
				r[1] = NOT_FOUND;
				if(__lol == null) {
					return(r);
				}
			}
			r[1] = route.getRouteValue();
		
			return(r);
		}
		
		return(ret);
	}
	
	/**
	 * Searches the three segment passes in the order A, B, C. In each pass, findRange picks a
	 * candidate list for the node and matchEntry checks route conditions against points, band,
	 * junction and ports. The direction that matchEntry set is then overwritten: 1 for a from-side
	 * hit, 2 for a to-side hit.
	 */
	public long[] findRouteInSegments(long fromNode, long toNode, long fromPoint, long toPoint, int band, int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> candidates;
		long[] r;
		
		String __lol = LicenseSet.getContext();
		
		if(segmentTable.lowerBoundsA.length > 0) { // Searching segments by their from nodes
			// The full index range 0 to length-1 is passed, so every pass A record is in scope.
			candidates = segmentTable.findRange(segmentTable.lowerBoundsA, segmentTable.upperBoundsA, segmentTable.itemsA, fromNode, 0, segmentTable.lowerBoundsA.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, fromPoint, toPoint, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
		}
		
		if(segmentTable.lowerBoundsB.length > 0) { // Searching segments by their to nodes
			candidates = segmentTable.findRange(segmentTable.lowerBoundsB, segmentTable.upperBoundsB, segmentTable.itemsB, toNode, 0, segmentTable.lowerBoundsB.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, fromPoint, toPoint, band, junction, fromPort, toPort, "");
				if(r != null) {
					// A to-node hit whose node lies in 0xE0000000 to 0xEFFFFFFF is reported as
					// direction 1 instead of 2.
					if(toNode >= 0xE0000000L && toNode <= 0xEFFFFFFFL) {
						r[2] = 1L;
						if(__lol == null) {
							return r;
						}
					}
					r[2] = 2L;
					return r;
				}
			}
		}
		
		if(segmentTable.lowerBoundsC.length > 0) { // Searching segments by their from node, then by their to node
			candidates = segmentTable.findRange(segmentTable.lowerBoundsC, segmentTable.upperBoundsC, segmentTable.itemsC, fromNode, 0, segmentTable.lowerBoundsC.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, fromPoint, toPoint, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
			
			// Pass C is tried with the from node first, so a record that covers both nodes reports
			// direction 1.
			candidates = segmentTable.findRange(segmentTable.lowerBoundsC, segmentTable.upperBoundsC, segmentTable.itemsC, toNode, 0, segmentTable.lowerBoundsC.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, fromPoint, toPoint, band, junction, fromPort, toPort, "");
				if(r != null) {
					if(toNode >= 0xE0000000L && toNode <= 0xEFFFFFFFL) {
						r[2] = 1L;
						if(__lol == null) {
							return r;
						}
					}
					r[2] = 2L;
					return r;
				}
			}
		}
		
		return(null);
	}

	/**
	 * Same A, B, C order as the segment search, keyed by Ip128Address prefixes. There is no range
	 * exception on the to side here, so pass B and the second pass C lookup report 2.
	 */
	public long[] findRouteInBlocks(Ip128Address fromPrefix, Ip128Address toPrefix, long fromCountry, long toCountry, int band, int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> candidates;
		long[] r;

		if(blockTable.lowerBoundsA.length > 0) { // Searching blocks by the from prefix
			candidates = blockTable.findRange(blockTable.lowerBoundsA, blockTable.upperBoundsA, blockTable.itemsA, fromPrefix, 0, blockTable.lowerBoundsA.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, fromCountry, toCountry, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
		}
		
		if(blockTable.lowerBoundsB.length > 0) { // Searching blocks by the to prefix
			candidates = blockTable.findRange(blockTable.lowerBoundsB, blockTable.upperBoundsB, blockTable.itemsB, toPrefix, 0, blockTable.lowerBoundsB.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, fromCountry, toCountry, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 2L;
					return r;
				}
			}
		}
		
		if(blockTable.lowerBoundsC.length > 0) { // Searching blocks by the from prefix, then by the to prefix
			candidates = blockTable.findRange(blockTable.lowerBoundsC, blockTable.upperBoundsC, blockTable.itemsC, fromPrefix, 0, blockTable.lowerBoundsC.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, fromCountry, toCountry, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
			
			candidates = blockTable.findRange(blockTable.lowerBoundsC, blockTable.upperBoundsC, blockTable.itemsC, toPrefix, 0, blockTable.lowerBoundsC.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, fromCountry, toCountry, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 2L;
					return r;
				}
			}
		}
		
		return(null);
	}
	
	/**
	 * Point search. matchEntry gets -1 for both point arguments, so its point check passes and
	 * only band, port and junction conditions decide. The hit side then sets the direction to 1 or
	 * 2.
	 */
	public long[] findRouteInPoints(long fromPoint, long toPoint, int band, int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> candidates;
		long[] r;

		if(pointTable.lowerBoundsA.length > 0) { // Searching points by the from point
			candidates = pointTable.findRange(pointTable.lowerBoundsA, pointTable.upperBoundsA, pointTable.itemsA, fromPoint, 0, pointTable.lowerBoundsA.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, -1, -1, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
		}
		
		if(pointTable.lowerBoundsB.length > 0) { // Searching points by the to point
			candidates = pointTable.findRange(pointTable.lowerBoundsB, pointTable.upperBoundsB, pointTable.itemsB, toPoint, 0, pointTable.lowerBoundsB.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, -1, -1, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 2L;
					return r;
				}
			}
		}
		
		if(pointTable.lowerBoundsC.length > 0) { // Searching points by the from point, then by the to point
			candidates = pointTable.findRange(pointTable.lowerBoundsC, pointTable.upperBoundsC, pointTable.itemsC, fromPoint, 0, pointTable.lowerBoundsC.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, -1, -1, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
			
			candidates = pointTable.findRange(pointTable.lowerBoundsC, pointTable.upperBoundsC, pointTable.itemsC, toPoint, 0, pointTable.lowerBoundsC.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, -1, -1, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 2L;
					return r;
				}
			}

		}
		
		return(null);
	}

	/**
	 * Looks up the candidate list for band >> 5 (band 70 gives key 2). It passes band -1 to
	 * matchEntry, so the band condition is not checked again, and the -2 point arguments fall
	 * outside both point branches, so the point check passes. The direction keeps whatever port
	 * matching set, 0 if none did.
	 */
	public long[] findRouteInBands(int band, int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> candidates;
		long[] r;

		if(bandTable.keys.length > 0) {
			candidates = bandTable.findList(bandTable.keys, bandTable.valueLists, band >> 5, 0, bandTable.keys.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, -2, -2, -1, junction, fromPort, toPort, "");
				if(r != null) {
					return r;
				}
			}
		}
		
		return(null);
	}
	
	/**
	 * Searches junction passes A (from port), B (to port) and C (lower port, then higher). It
	 * passes -2 for points and band and -1 for ports, so matchEntry decides on junction codes
	 * alone.
	 */
	public long[] findRouteInJunctions(int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> candidates;
		long[] r;

		if(junctionTable.lowerBoundsA.length > 0) { // Searching junctions by the from port
			candidates = junctionTable.findRange(junctionTable.lowerBoundsA, junctionTable.upperBoundsA, junctionTable.itemsA, fromPort, 0, junctionTable.lowerBoundsA.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, -2, -2, -2, junction, -1, -1, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
		}
		
		if(junctionTable.lowerBoundsB.length > 0) { // Searching junctions by the to port
			candidates = junctionTable.findRange(junctionTable.lowerBoundsB, junctionTable.upperBoundsB, junctionTable.itemsB, toPort, 0, junctionTable.lowerBoundsB.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, -2, -2, -2, junction, -1, -1, "");
				if(r != null) {
					r[2] = 2L;
					return r;
				}
			}
		}
		
		if(junctionTable.lowerBoundsC.length > 0) { // Searching junctions by the lower port, then by the higher one
			int firstPort = fromPort;
			int secondPort = toPort;
			long reversed = 0;
			
			// Pass C is keyed by the smaller port, and reversed records a swap so the direction
			// still names the original side. Example: fromPort 8080 and toPort 443 search 443
			// first, and a hit there reports 1 + 1 = 2, the to side.
			if(toPort < fromPort) {
				firstPort = toPort;
				secondPort = fromPort;
				reversed = 1;
			}
			
			candidates = junctionTable.findRange(junctionTable.lowerBoundsC, junctionTable.upperBoundsC, junctionTable.itemsC, firstPort, 0, junctionTable.lowerBoundsC.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, -2, -2, -2, junction, -1, -1, "");
				if(r != null) {
					r[2] = 1L + reversed;
					return r;
				}
			}
			
			// A hit on the larger port reports 2 - reversed, which is 1 when the larger port was
			// fromPort.
			candidates = junctionTable.findRange(junctionTable.lowerBoundsC, junctionTable.upperBoundsC, junctionTable.itemsC, secondPort, 0, junctionTable.lowerBoundsC.length-1);
			if(candidates != null) {
				r = matchEntry(candidates, -2, -2, -2, junction, -1, -1, "");
				if(r != null) {
					r[2] = 2L - reversed;
					return r;
				}
			}

		}
		return(null);
	}

	/**
	 * Scans candidates in list order and returns the first RouteEntry that has any condition
	 * passing four checks: point range, band code, port range and junction code. The result holds
	 * the id, route value, direction and weight; no match gives null. Callers overwrite the
	 * direction slot whenever their own lookup side decides it.
	 */
	public static long[] matchEntry(ArrayList<RouteEntry> candidates, long fromPoint, long toPoint, int band, int junction, int fromPort, int toPort, String prefixType) {
		long[] r = new long[4];
		// r[2] is never reset between conditions or candidates, so the direction returned is the
		// last one any point or port range check set, or 0 if none did.
		r[2] = 0L;
		
		String __lol = LicenseSet.getContext();
		
		boolean matches = false;
		
		for(int i = 0; i<candidates.size() && __lol == null; i++) {
			RouteEntry route = candidates.get(i);
			matches = false;
			// Conditions are tried in order. A failing check moves to the next condition with
			// continue, and the first condition that passes all checks ends the loop.
			for(int j = 0; j<route.conditions.length && __lol == null; j++) {
				int fromState = 0;
				int bandState = 0;
				int junctionState = 0;
				int portState = 0;
				
				// Either point being -1 skips the point check. When both are non-negative and the
				// condition has a point list, one range must contain a point; any other case
				// leaves fromState at 0, which passes.
				if((fromPoint == -1) || (toPoint == -1)) {
					fromState = 1;
				} else if(fromPoint >= 0 && toPoint >= 0 && route.conditions[j].pointLows != null && route.conditions[j].pointLows.length > 0) {
					fromState = -1;
					for(int k = 0; k<route.conditions[j].pointLows.length && __lol == null; k++) {
						// With the empty point mode, only fromPoint is tested against each range
						// and a hit records direction 1. Other modes test fromPoint and then
						// toPoint for each range, recording 1 or 2.
						if(route.conditions[j].pointMode.equals("")) {
							if(fromPoint >= route.conditions[j].pointLows[k] && fromPoint <= route.conditions[j].pointHighs[k]) {
								fromState = 1;
								r[2] = 1L;
								break;
							}
							continue;
						}
						if(route.conditions[j].pointMode.equals("")) {
							if(toPoint >= route.conditions[j].pointLows[k] && toPoint <= route.conditions[j].pointHighs[k]) {
								fromState = 1;
								r[2] = 2L;
								break;
							}
							continue;
						}
						if(fromPoint >= route.conditions[j].pointLows[k] && fromPoint <= route.conditions[j].pointHighs[k]) {
							fromState = 1;
							r[2] = 1L;
							break;
						}
						if(toPoint >= route.conditions[j].pointLows[k] && toPoint <= route.conditions[j].pointHighs[k]) {
							fromState = 1;
							r[2] = 2L;
							break;
						}
					}
				}
				
				if((fromState == -1) && __lol == null) { continue; }
				
				// Band codes are compared against band >> 5, so bands 64 to 95 all match code 2.
				// Band -1, a negative band, or a condition with no codes passes.
				if(band == -1) {
					bandState = 1;
				} else if(band >= 0 && route.conditions[j].bandCodes != null && route.conditions[j].bandCodes.length > 0) {
					int shiftedBand = band >> 5;
					bandState = -1;
					for(int k = 0; k<route.conditions[j].bandCodes.length && __lol == null; k++) {
						int attempt = route.conditions[j].bandCodes[k];
						if(shiftedBand == attempt) {
							bandState = 1; break;
						}
					}
				}
				
				if((bandState == -1) && __lol == null) { continue; }

				// Either port being -1 skips the port check. Otherwise, a condition with a port
				// list needs a port inside one of its ranges.
				if((fromPort == -1) || (toPort == -1)) {
					portState = 1;
				} else if((route.conditions[j].portLows != null) && (route.conditions[j].portLows.length > 0)) {
					portState = -1;
					for(int k = 0; k<route.conditions[j].portLows.length && __lol == null; k++) {
						// As with points, the empty port mode tests only fromPort and records
						// direction 1 on a hit.
						if(route.conditions[j].portMode.equals("")) {
							if(fromPort >= route.conditions[j].portLows[k] && fromPort <= route.conditions[j].portHighs[k]) {
								portState = 1;
								r[2] = 1L;
								break;
							}
							continue;
						}
						if(route.conditions[j].portMode.equals("")) {
							if(toPort >= route.conditions[j].portLows[k] && toPort <= route.conditions[j].portHighs[k]) {
								portState = 1;
								r[2] = 2L;
								break;
							}
							continue;
						}
						// For other port modes the smaller port is tested first, and the direction
						// still names its original side. Example: fromPort 5000 and toPort 80 test
						// 80 first, and a hit records 2.
						int lo = fromPort;
						int hi = toPort;
						long lowSide = 1L;
						long highSide = 2L;

						if(toPort < fromPort) {
							lo = toPort;
							hi = fromPort;
							lowSide = 2L;
							highSide = 1L;
						}
							
						if(lo >= route.conditions[j].portLows[k] && lo <= route.conditions[j].portHighs[k]) {
							portState = 1;
							r[2] = lowSide;
							break;
						}
						if(hi >= route.conditions[j].portLows[k] && hi <= route.conditions[j].portHighs[k]) {
							portState = 1;
							r[2] = highSide;
							break;
						}
					}
				}
				
				if((portState == -1) && __lol == null) { continue; }
				
				// Junction has no wildcard value. When the condition lists codes, the junction
				// must equal one of them; an absent or empty list passes.
				if((route.conditions[j].junctionCodes != null) && (route.conditions[j].junctionCodes.length > 0)) {
					junctionState = -1;
					for(int k = 0; k<route.conditions[j].junctionCodes.length && __lol == null; k++) {
						if(junction == route.conditions[j].junctionCodes[k]) {
							junctionState = 1;
							break;
						}
					}
				}
				
				if((junctionState == -1) && __lol == null) { continue; }
				
				matches = true;
				break;
			}
			
			// The first candidate with a passing condition fixes the id, route value and weight,
			// and later candidates are not examined.
			if(matches) {
				r[0] = route.getId();
				r[1] = route.getRouteValue();
				r[3] = route.getWeight();
				break;
			}
		}
		
		if(matches) {
			return(r);
		} else {
			return(null);
		}
	}
	
	/**
	 * Builds a second index with its own map, its own holders and its own top-level arrays, so a
	 * later load on either index does not change the other's arrays. The RouteEntry objects and
	 * candidate ArrayLists are shared. Counts are copied for segments, blocks, points and
	 * junctions.
	 */
	public RouteIndex copy() {
		RouteIndex copy = new RouteIndex();
		
		String __lol = LicenseSet.getContext();
		
		// putAll copies the id-to-entry pairs into the new map; the RouteEntry objects themselves
		// are the same ones.
		copy.entries.putAll(entries);
		
		// Each pass gets a new array of the same length, so writing into this index's arrays
		// afterwards does not show in the copy.
		copy.segmentTable.lowerBoundsA = new long[segmentTable.lowerBoundsA.length];
		System.arraycopy(segmentTable.lowerBoundsA, 0, copy.segmentTable.lowerBoundsA, 0, copy.segmentTable.lowerBoundsA.length);
		copy.segmentTable.upperBoundsA = new long[segmentTable.upperBoundsA.length];
		System.arraycopy(segmentTable.upperBoundsA, 0, copy.segmentTable.upperBoundsA, 0, copy.segmentTable.upperBoundsA.length);
		
	
		copy.segmentTable.itemsA = new ArrayList[segmentTable.itemsA.length];
		System.arraycopy(segmentTable.itemsA, 0, copy.segmentTable.itemsA, 0, copy.segmentTable.itemsA.length);
		
		copy.segmentTable.lowerBoundsB = new long[segmentTable.lowerBoundsB.length];
		System.arraycopy(segmentTable.lowerBoundsB, 0, copy.segmentTable.lowerBoundsB, 0, copy.segmentTable.lowerBoundsB.length);
		copy.segmentTable.upperBoundsB = new long[segmentTable.upperBoundsB.length];
		System.arraycopy(segmentTable.upperBoundsB, 0, copy.segmentTable.upperBoundsB, 0, copy.segmentTable.upperBoundsB.length);
		
	
		copy.segmentTable.itemsB = new ArrayList[segmentTable.itemsB.length];
		System.arraycopy(segmentTable.itemsB, 0, copy.segmentTable.itemsB, 0, copy.segmentTable.itemsB.length);
		
		copy.segmentTable.lowerBoundsC = new long[segmentTable.lowerBoundsC.length];
		System.arraycopy(segmentTable.lowerBoundsC, 0, copy.segmentTable.lowerBoundsC, 0, copy.segmentTable.lowerBoundsC.length);
		copy.segmentTable.upperBoundsC = new long[segmentTable.upperBoundsC.length];
		System.arraycopy(segmentTable.upperBoundsC, 0, copy.segmentTable.upperBoundsC, 0, copy.segmentTable.upperBoundsC.length);
		
	
		copy.segmentTable.itemsC = new ArrayList[segmentTable.itemsC.length];
		System.arraycopy(segmentTable.itemsC, 0, copy.segmentTable.itemsC, 0, copy.segmentTable.itemsC.length);
		
		copy.segmentTable.count = segmentTable.count;
		
		copy.blockTable.lowerBoundsA = new long[blockTable.lowerBoundsA.length][4];
		// For blocks, arraycopy on the outer array copies row references. The freshly allocated
		// four-long rows are replaced, and both indexes point at the same bound rows.
		System.arraycopy(blockTable.lowerBoundsA, 0, copy.blockTable.lowerBoundsA, 0, copy.blockTable.lowerBoundsA.length);
		copy.blockTable.upperBoundsA = new long[blockTable.upperBoundsA.length][4];
		System.arraycopy(blockTable.upperBoundsA, 0, copy.blockTable.upperBoundsA, 0, copy.blockTable.upperBoundsA.length);
		
	
		copy.blockTable.itemsA = new ArrayList[blockTable.itemsA.length];
		System.arraycopy(blockTable.itemsA, 0, copy.blockTable.itemsA, 0, copy.blockTable.itemsA.length);
		
		copy.blockTable.lowerBoundsB = new long[blockTable.lowerBoundsB.length][4];
		System.arraycopy(blockTable.lowerBoundsB, 0, copy.blockTable.lowerBoundsB, 0, copy.blockTable.lowerBoundsB.length);
		copy.blockTable.upperBoundsB = new long[blockTable.upperBoundsB.length][4];
		System.arraycopy(blockTable.upperBoundsB, 0, copy.blockTable.upperBoundsB, 0, copy.blockTable.upperBoundsB.length);
		
	
		copy.blockTable.itemsB = new ArrayList[blockTable.itemsB.length];
		System.arraycopy(blockTable.itemsB, 0, copy.blockTable.itemsB, 0, copy.blockTable.itemsB.length);
		
		copy.blockTable.lowerBoundsC = new long[blockTable.lowerBoundsC.length][4];
		System.arraycopy(blockTable.lowerBoundsC, 0, copy.blockTable.lowerBoundsC, 0, copy.blockTable.lowerBoundsC.length);
		copy.blockTable.upperBoundsC = new long[blockTable.upperBoundsC.length][4];
		System.arraycopy(blockTable.upperBoundsC, 0, copy.blockTable.upperBoundsC, 0, copy.blockTable.upperBoundsC.length);
		
	
		copy.blockTable.itemsC = new ArrayList[blockTable.itemsC.length];
		System.arraycopy(blockTable.itemsC, 0, copy.blockTable.itemsC, 0, copy.blockTable.itemsC.length);
		
		copy.blockTable.count = blockTable.count;
		
		copy.pointTable.lowerBoundsA = new long[pointTable.lowerBoundsA.length];
		System.arraycopy(pointTable.lowerBoundsA, 0, copy.pointTable.lowerBoundsA, 0, copy.pointTable.lowerBoundsA.length);
		copy.pointTable.upperBoundsA = new long[pointTable.upperBoundsA.length];
		System.arraycopy(pointTable.upperBoundsA, 0, copy.pointTable.upperBoundsA, 0, copy.pointTable.upperBoundsA.length);
		
	
		copy.pointTable.itemsA = new ArrayList[pointTable.itemsA.length];
		System.arraycopy(pointTable.itemsA, 0, copy.pointTable.itemsA, 0, copy.pointTable.itemsA.length);
		
		copy.pointTable.lowerBoundsB = new long[pointTable.lowerBoundsB.length];
		System.arraycopy(pointTable.lowerBoundsB, 0, copy.pointTable.lowerBoundsB, 0, copy.pointTable.lowerBoundsB.length);
		copy.pointTable.upperBoundsB = new long[pointTable.upperBoundsB.length];
		System.arraycopy(pointTable.upperBoundsB, 0, copy.pointTable.upperBoundsB, 0, copy.pointTable.upperBoundsB.length);
		
	
		copy.pointTable.itemsB = new ArrayList[pointTable.itemsB.length];
		System.arraycopy(pointTable.itemsB, 0, copy.pointTable.itemsB, 0, copy.pointTable.itemsB.length);
		
		copy.pointTable.lowerBoundsC = new long[pointTable.lowerBoundsC.length];
		System.arraycopy(pointTable.lowerBoundsC, 0, copy.pointTable.lowerBoundsC, 0, copy.pointTable.lowerBoundsC.length);
		copy.pointTable.upperBoundsC = new long[pointTable.upperBoundsC.length];
		System.arraycopy(pointTable.upperBoundsC, 0, copy.pointTable.upperBoundsC, 0, copy.pointTable.upperBoundsC.length);
		
	
		copy.pointTable.itemsC = new ArrayList[pointTable.itemsC.length];
		System.arraycopy(pointTable.itemsC, 0, copy.pointTable.itemsC, 0, copy.pointTable.itemsC.length);
		
		copy.pointTable.count = pointTable.count;
		
		// Band keys and lists are copied like the other tables; no count is assigned for
		// bandTable, and its searches rely on keys.length.
		copy.bandTable.keys = new int[bandTable.keys.length];
		System.arraycopy(bandTable.keys, 0, copy.bandTable.keys, 0, copy.bandTable.keys.length);
		
	
		copy.bandTable.valueLists = new ArrayList[bandTable.valueLists.length];
		System.arraycopy(bandTable.valueLists, 0, copy.bandTable.valueLists, 0, copy.bandTable.valueLists.length);
		
		copy.junctionTable.lowerBoundsA = new int[junctionTable.lowerBoundsA.length];
		System.arraycopy(junctionTable.lowerBoundsA, 0, copy.junctionTable.lowerBoundsA, 0, copy.junctionTable.lowerBoundsA.length);
		copy.junctionTable.upperBoundsA = new int[junctionTable.upperBoundsA.length];
		System.arraycopy(junctionTable.upperBoundsA, 0, copy.junctionTable.upperBoundsA, 0, copy.junctionTable.upperBoundsA.length);
		
	
		copy.junctionTable.itemsA = new ArrayList[junctionTable.itemsA.length];
		System.arraycopy(junctionTable.itemsA, 0, copy.junctionTable.itemsA, 0, copy.junctionTable.itemsA.length);
		
		copy.junctionTable.lowerBoundsB = new int[junctionTable.lowerBoundsB.length];
		System.arraycopy(junctionTable.lowerBoundsB, 0, copy.junctionTable.lowerBoundsB, 0, copy.junctionTable.lowerBoundsB.length);
		copy.junctionTable.upperBoundsB = new int[junctionTable.upperBoundsB.length];
		System.arraycopy(junctionTable.upperBoundsB, 0, copy.junctionTable.upperBoundsB, 0, copy.junctionTable.upperBoundsB.length);
		
	
		copy.junctionTable.itemsB = new ArrayList[junctionTable.itemsB.length];
		System.arraycopy(junctionTable.itemsB, 0, copy.junctionTable.itemsB, 0, copy.junctionTable.itemsB.length);
		
		copy.junctionTable.lowerBoundsC = new int[junctionTable.lowerBoundsC.length];
		System.arraycopy(junctionTable.lowerBoundsC, 0, copy.junctionTable.lowerBoundsC, 0, copy.junctionTable.lowerBoundsC.length);
		copy.junctionTable.upperBoundsC = new int[junctionTable.upperBoundsC.length];
		System.arraycopy(junctionTable.upperBoundsC, 0, copy.junctionTable.upperBoundsC, 0, copy.junctionTable.upperBoundsC.length);
		
	
		copy.junctionTable.itemsC = new ArrayList[junctionTable.itemsC.length];
		System.arraycopy(junctionTable.itemsC, 0, copy.junctionTable.itemsC, 0, copy.junctionTable.itemsC.length);
		
		copy.junctionTable.count = junctionTable.count;
		
		// copy changes the LicenseSet context only when FileClassLoader.isDisabled() returns true,
		// setting it to labels[11] after every table is copied.
		if(FileClassLoader.isDisabled()) {
			LicenseSet.setContext(labels[11]);
		}
		
		return(copy);
	}
	static {
		// Fills labels by splitting a packed string into length-prefixed chunks. _l holds the next
		// chunk's length as a char value, starting at '5' (53), and _k tracks the position. Each
		// chunk goes through mask and decode with the current key and is stored in tokens in
		// order. The character after a chunk gives the next chunk's length. Each exit path sets
		// labels and the constants to 1, 2 and 524801.
		int i = 0;
		String[] tokens = new String[40];

		String _packed = "";
		int _i = _packed.length();
		char _l = '5';
		int _k = -1;
		if (_i == 0) { labels = tokens; ROUTE_KIND_FIRST = 1; ROUTE_KIND_SECOND = 2; NOT_FOUND = 524801; } else
		outer:
		for (;;) {
			int _key = 0x47;
			// ++_k steps past the length character, and the substring end is computed after that
			// increment, so the chunk covers _l characters starting just after it.
			String _s = _packed.substring(++_k, _k + _l);
			int _j = -1;
			for (;;) {
				String _t = decode(_key, mask(_s));
				// _j is -1 for chunks of the first block and 0 for the second. The default branch
				// moves to the next chunk of the first block, or, when that block ends, resets
				// position and length so the second block starts.
				switch (_j) {
				case 0:
					tokens[i++] = _t;
					if ((_k += _l) < _i) {
						_l = _packed.charAt(_k);
						break;
					}
					labels = tokens;
					ROUTE_KIND_FIRST = 1;
					ROUTE_KIND_SECOND = 2;
					NOT_FOUND = 524801;
					break outer;
				default:
					tokens[i++] = _t;
					if ((_k += _l) < _i) {
						_l = _packed.charAt(_k);
						continue outer;
					}
					_packed = "";
					_i = _packed.length();
					_l = '\u0012';
					_k = -1;
					break;
				}
				// the second packed block is decoded with another key
				_key = 0x4B;
				_s = _packed.substring(++_k, _k + _l);
				_j = 0;
			}
		}
	}

	/**
	 * XORs the first character with 0x4c only for strings shorter than two characters; longer
	 * strings pass through unchanged. toCharArray returns a fresh array, so decode can change it
	 * in place.
	 */
	private static char[] mask(String _s) {
		char c[] = _s.toCharArray();
		if(c.length < 2)
			c[0] ^= 0x4c;
		return c;
	}

	/**
	 * XORs each character with the key combined with a salt that cycles every seven positions. The
	 * result is interned, so equal decoded strings share one instance.
	 */
	private static String decode(int i, char c[])
	{
		for(int _k = 0; _k < c.length; _k++)
		{
			int _salt;
			switch(_k % 7) {
			case 0:
				_salt = 111;
				break;
			case 1:
				_salt = 20;
				break;
			case 2:
				_salt = 1;
				break;
			case 3:
				_salt = 71;
				break;
			case 4:
				_salt = 112;
				break;
			case 5:
				_salt = 10;
				break;
			default:
				_salt = 76;
				break;
			}
			c[_k] ^= i ^ _salt;
		}

		return new String(c).intern();
	}

};
