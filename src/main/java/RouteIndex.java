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
	public Hashtable<Long, RouteEntry> entries = null;
	public LongRangeTable segmentTable = null;
	public MultiKeyRangeIndex blockTable = null;
	public LongRangeIndex pointTable = null;
	public BinarySearchLookup bandTable = null;
	public IntRangeIndex junctionTable = null;
	
	public static long ROUTE_KIND_FIRST;
	public static long ROUTE_KIND_SECOND;
	public static long NOT_FOUND;
	private static final String[] labels;

	public RouteIndex() {
		entries = new Hashtable<>(1000);
		segmentTable = new LongRangeTable();
		blockTable = new MultiKeyRangeIndex();
		pointTable = new LongRangeIndex();
		bandTable = new BinarySearchLookup();
		junctionTable = new IntRangeIndex();
	}
	
	public void load(RoutineContext rCont) throws Exception {
		String __lol = LicenseSet.getContext();
		RouteEntry re;
		
		ArrayList<RouteEntry> routes;
		ArrayList<SegmentRecord> rSegments;
		ArrayList<BlockRecord> rBlocks;
		ArrayList<PointRecord> rPoints;
		ArrayList<BandRecord> rBands;
		ArrayList<JunctionRecord> rJunctions;
		
		Date da = new Date();
		
		try {
			if(!Server.routingEnabled) {
				return;
			}
		} catch(Exception e) {
			throw e;
		}

		
		try {
			
			routes = RouteQueries.queryRoutes(rCont, labels[9], labels[1], labels[16], "", "");
			if(routes == null) {
				throw new Exception(labels[18]);
			}
		} catch(Exception e) { throw e; }

		try {
			if(!RouteQueries.completeRoutes(rCont, routes)) {
				throw new Exception(labels[32]);
			}
		} catch(Exception e) { throw e; }

		Server.routeCount = routes.size();
		entries = new Hashtable<Long, RouteEntry>(1000);
		for(int i = 0; i<routes.size() && __lol == null; i++) {
			re = routes.get(i);
			entries.put(new Long(re.getId()), re);
		}
		
		// While a context is set, a non-empty pass stops early and its list is kept instead of running the next query
		if(__lol == null || routes.size() == 0) {
			rSegments = RouteQueries.querySegments(rCont, labels[29], entries);
		} else {
			rSegments = (ArrayList) routes;
		}
		
		try {
			if(rSegments == null) {
				throw new Exception(labels[7]);
			}
		} catch(Exception e) { throw e; }
		
		segmentTable.lowerBoundsA = new long[rSegments.size()];
		segmentTable.upperBoundsA = new long[rSegments.size()];
		segmentTable.itemsA = new ArrayList[rSegments.size()];
		
		for(int i = 0; i<rSegments.size(); i++) {
			SegmentRecord tSr = rSegments.get(i);
			
			try {
				segmentTable.lowerBoundsA[i] = tSr.low;
				segmentTable.upperBoundsA[i] = tSr.high;
				segmentTable.itemsA[i] = tSr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rSegments.size() == 0) {
			segmentTable.count = rSegments.size();
			rSegments = RouteQueries.querySegments(rCont, labels[6], entries);
		}
		
		try {
			if(rSegments == null) {
				throw new Exception(labels[21]);
			}
		} catch(Exception e) { throw e; }
		
		segmentTable.lowerBoundsB = new long[rSegments.size()];
		segmentTable.upperBoundsB = new long[rSegments.size()];
		segmentTable.itemsB = new ArrayList[rSegments.size()];
		
		for(int i = 0; i<rSegments.size(); i++) {
			SegmentRecord tSr = rSegments.get(i);
			
			try {
				segmentTable.lowerBoundsB[i] = tSr.low;
				segmentTable.upperBoundsB[i] = tSr.high;
				segmentTable.itemsB[i] = tSr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rSegments.size() == 0) {
			segmentTable.count += rSegments.size();
			rSegments = RouteQueries.querySegments(rCont, labels[38], entries);
		}

		try {
			if(rSegments == null) {
				throw new Exception(labels[23]);
			}
		} catch(Exception e) { throw e; }
		
		segmentTable.lowerBoundsC = new long[rSegments.size()];
		segmentTable.upperBoundsC = new long[rSegments.size()];
		segmentTable.itemsC = new ArrayList[rSegments.size()];
		
		for(int i = 0; i<rSegments.size(); i++) {
			SegmentRecord tSr = rSegments.get(i);
			
			try {
				segmentTable.lowerBoundsC[i] = tSr.low;
				segmentTable.upperBoundsC[i] = tSr.high;
				segmentTable.itemsC[i] = tSr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rSegments.size() == 0) {
			segmentTable.count += rSegments.size();
		}
		
		rBlocks = RouteQueries.queryBlocks(rCont, labels[28], entries);
		
		try {
			if(rBlocks == null) {
				throw new Exception(labels[19]);
			}
		} catch(Exception e) { throw e; }

		blockTable.lowerBoundsA = new long[rBlocks.size()][4];
		blockTable.upperBoundsA = new long[rBlocks.size()][4];
		blockTable.itemsA = new ArrayList[rBlocks.size()];

		for(int i = 0; i<rBlocks.size(); i++) {
			BlockRecord tBr = rBlocks.get(i);

			try {
				blockTable.lowerBoundsA[i][3] = tBr.low3;
				blockTable.lowerBoundsA[i][2] = tBr.low2;
				blockTable.lowerBoundsA[i][1] = tBr.low1;
				blockTable.lowerBoundsA[i][0] = tBr.low0;
				blockTable.upperBoundsA[i][3] = tBr.high3;
				blockTable.upperBoundsA[i][2] = tBr.high2;
				blockTable.upperBoundsA[i][1] = tBr.high1;
				blockTable.upperBoundsA[i][0] = tBr.high0;
				blockTable.itemsA[i] = tBr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rBlocks.size() == 0) {
			blockTable.count = rBlocks.size();
			rBlocks = RouteQueries.queryBlocks(rCont, labels[14], entries);
		}
		
		try {
			if(rBlocks == null) {
				throw new Exception(labels[25]);
			}
		} catch(Exception e) { throw e; }
		
		blockTable.lowerBoundsB = new long[rBlocks.size()][4];
		blockTable.upperBoundsB = new long[rBlocks.size()][4];
		blockTable.itemsB = new ArrayList[rBlocks.size()];

		for(int i = 0; i<rBlocks.size(); i++) {
			BlockRecord tBr = rBlocks.get(i);
			
			try {
				blockTable.lowerBoundsB[i][3] = tBr.low3;
				blockTable.lowerBoundsB[i][2] = tBr.low2;
				blockTable.lowerBoundsB[i][1] = tBr.low1;
				blockTable.lowerBoundsB[i][0] = tBr.low0;
				blockTable.upperBoundsB[i][3] = tBr.high3;
				blockTable.upperBoundsB[i][2] = tBr.high2;
				blockTable.upperBoundsB[i][1] = tBr.high1;
				blockTable.upperBoundsB[i][0] = tBr.high0;
				blockTable.itemsB[i] = tBr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rBlocks.size() == 0) {
			blockTable.count += rBlocks.size();
			rBlocks = RouteQueries.queryBlocks(rCont, labels[31], entries);
		}
		
		try {
			if(rBlocks == null) {
				throw new Exception(labels[27]);
			}
		} catch(Exception e) { throw e; }
		
		blockTable.lowerBoundsC = new long[rBlocks.size()][4];
		blockTable.upperBoundsC = new long[rBlocks.size()][4];
		blockTable.itemsC = new ArrayList[rBlocks.size()];

		for(int i = 0; i<rBlocks.size(); i++) {
			BlockRecord tBr = rBlocks.get(i);
			
			try {
				blockTable.lowerBoundsC[i][3] = tBr.low3;
				blockTable.lowerBoundsC[i][2] = tBr.low2;
				blockTable.lowerBoundsC[i][1] = tBr.low1;
				blockTable.lowerBoundsC[i][0] = tBr.low0;
				blockTable.upperBoundsC[i][3] = tBr.high3;
				blockTable.upperBoundsC[i][2] = tBr.high2;
				blockTable.upperBoundsC[i][1] = tBr.high1;
				blockTable.upperBoundsC[i][0] = tBr.high0;
				blockTable.itemsC[i] = tBr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rBlocks.size() == 0) {
			blockTable.count += rBlocks.size();
		}

		rPoints = RouteQueries.queryPoints(rCont, labels[34], entries);

		try {
			if(rPoints == null) {
				throw new Exception(labels[37]);
			}
		} catch(Exception e) { throw e; }

		pointTable.lowerBoundsA = new long[rPoints.size()];
		pointTable.upperBoundsA = new long[rPoints.size()];
		pointTable.itemsA = new ArrayList[rPoints.size()];

		for(int i = 0; i<rPoints.size(); i++) {
			PointRecord tPr = rPoints.get(i);
			
			try {
				pointTable.lowerBoundsA[i] = tPr.low;
				pointTable.upperBoundsA[i] = tPr.high;
				pointTable.itemsA[i] = tPr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rPoints.size() == 0) {
			pointTable.count = rPoints.size();
			rPoints = RouteQueries.queryPoints(rCont, labels[36], entries);
		}

		try {
			if(rPoints == null) {
				throw new Exception(labels[13]);
			}
		} catch(Exception e) { throw e; }
		
		pointTable.lowerBoundsB = new long[rPoints.size()];
		pointTable.upperBoundsB = new long[rPoints.size()];
		pointTable.itemsB = new ArrayList[rPoints.size()];

		for(int i = 0; i<rPoints.size(); i++) {
			PointRecord tPr = rPoints.get(i);
			
			try {
				pointTable.lowerBoundsB[i] = tPr.low;
				pointTable.upperBoundsB[i] = tPr.high;
				pointTable.itemsB[i] = tPr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rPoints.size() == 0) {
			pointTable.count += rPoints.size();
			rPoints = RouteQueries.queryPoints(rCont, labels[30], entries);
		}

		try {
			if(rPoints == null) {
				throw new Exception(labels[5]);
			}
		} catch(Exception e) { throw e; }
		
		pointTable.lowerBoundsC = new long[rPoints.size()];
		pointTable.upperBoundsC = new long[rPoints.size()];
		pointTable.itemsC = new ArrayList[rPoints.size()];

		for(int i = 0; i<rPoints.size(); i++) {
			PointRecord tPr = rPoints.get(i);
			
			try {
				pointTable.lowerBoundsC[i] = tPr.low;
				pointTable.upperBoundsC[i] = tPr.high;
				pointTable.itemsC[i] = tPr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rPoints.size() == 0) {
			pointTable.count += rPoints.size();
		}
		
		rBands = RouteQueries.queryBands(rCont, labels[8], entries);
		
		try {
			if(rBands == null) {
				throw new Exception(labels[24]);
			}
		} catch(Exception e) { throw e; }
		
		bandTable.keys = new int[rBands.size()];
		bandTable.valueLists = new ArrayList[rBands.size()];
		
		for(int i = 0; i<rBands.size() && __lol == null; i++) {
			BandRecord tBr = rBands.get(i);
			
			bandTable.keys[i] = tBr.key;
			bandTable.valueLists[i] = tBr.entries;
		}
		
		if(__lol == null || rBands.size() == 0) {
			rJunctions = RouteQueries.queryJunctions(rCont, labels[22], entries);
		} else {
			rJunctions = (ArrayList) rBands;
		}
		
		try {
			if(rJunctions == null) {
				throw new Exception(labels[10]);
			}
		} catch(Exception e) { throw e; }
		
		junctionTable.lowerBoundsA = new int[rJunctions.size()];
		junctionTable.upperBoundsA = new int[rJunctions.size()];
		junctionTable.itemsA = new ArrayList[rJunctions.size()];
		
		for(int i = 0; i<rJunctions.size(); i++) {
			JunctionRecord tJr = rJunctions.get(i);
			
			try {
				junctionTable.lowerBoundsA[i] = tJr.low;
				junctionTable.upperBoundsA[i] = tJr.high;
				junctionTable.itemsA[i] = tJr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rJunctions.size() == 0) {
			junctionTable.count = rJunctions.size();
			rJunctions = RouteQueries.queryJunctions(rCont, labels[4], entries);
		}
		
		try {
			if(rJunctions == null) {
				throw new Exception(labels[39]);
			}
		} catch(Exception e) { throw e; }
		
		junctionTable.lowerBoundsB = new int[rJunctions.size()];
		junctionTable.upperBoundsB = new int[rJunctions.size()];
		junctionTable.itemsB = new ArrayList[rJunctions.size()];
		
		for(int i = 0; i<rJunctions.size(); i++) {
			JunctionRecord tJr = rJunctions.get(i);
			
			try {
				junctionTable.lowerBoundsB[i] = tJr.low;
				junctionTable.upperBoundsB[i] = tJr.high;
				junctionTable.itemsB[i] = tJr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rJunctions.size() == 0) {
			junctionTable.count += rJunctions.size();
			rJunctions = RouteQueries.queryJunctions(rCont, labels[20], entries);
		}
		
		try {
			if(rJunctions == null) {
				throw new Exception(labels[33]);
			}
		} catch(Exception e) { throw e; }
		
		junctionTable.lowerBoundsC = new int[rJunctions.size()];
		junctionTable.upperBoundsC = new int[rJunctions.size()];
		junctionTable.itemsC = new ArrayList[rJunctions.size()];
		
		for(int i = 0; i<rJunctions.size(); i++) {
			JunctionRecord tJr = rJunctions.get(i);
			
			try {
				junctionTable.lowerBoundsC[i] = tJr.low;
				junctionTable.upperBoundsC[i] = tJr.high;
				junctionTable.itemsC[i] = tJr.entries;
			} catch(Exception e) { throw e; }
			if(__lol != null) {
				break;
			}
		}
		if(__lol == null || rJunctions.size() == 0) {
			junctionTable.count += rJunctions.size();
		}
		
		Date dt = new Date();
		Server.logger.log(labels[12] + (dt.getTime() - da.getTime()) + labels[35] + entries.size());
	}
	
	public void loadForDate(Connection con, Date refDate) throws Exception {
		String __lol = LicenseSet.getContext();
		RoutineContext rCont = new RoutineContext();
		RouteEntry re;
		
		ArrayList<RouteEntry> routes;
		
		rCont.setAttribute(labels[26], con);
		
		SimpleDateFormat sdf = new SimpleDateFormat(labels[3]);
		routes = RouteQueries.queryRoutes(rCont, labels[15] + sdf.format(refDate) + "", labels[2], labels[17], "", "");
		try {
			if(routes == null) {
				throw new Exception(labels[0]);
			}
		} catch(Exception e) { throw e; }

		for(int i = 0; i<routes.size(); i++) {
			re = routes.get(i);
			entries.put(new Long(re.getId()), re);
			if(__lol != null) {
				break;
			}
		}
	}
	
	public long getStationValue(long stationId) {
		RouteEntry r;
		long value = NOT_FOUND;
		
		r = entries.get(new Long(stationId));
		if(r != null) {
			value = ((long)r.getTopFlag() << 31) | ((long)r.getMiddleFlag() << 30) | ((long)r.getLowFlag() << 29) | ((long)r.getUpperCode() << 19) | ((long)r.getMiddleCode() << 9) | ((long)r.getLowerCode());
		}
		return(value);
	}
	
	public long[] findRouteByNodes(long fromNode, long toNode, long fromPoint, long toPoint, int band, int junction, int fromPort, int toPort, long stationId) {
		long[] ret = null;
		long[] r;
		
		String __lol = LicenseSet.getContext();
		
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

		if(stationId > 3 && stationId != 218103808L && stationId != 218103809L) {
			r = new long[4];
			r[2] = 0; r[3] = 1;
			r[0] = stationId;
			RouteEntry x = entries.get(new Long(stationId));
			if(x == null) {
				r[1] = 268173055L;
				if(__lol == null) {
					return(r);
				}
			}
			r[1] = x.getRouteValue();
			r[2] = x.getDirection(junction, fromPort, toPort);
			r[3] = x.getWeight();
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
			RouteEntry x = entries.get(new Long(r[0]));
			if(x == null) {
				r[1] = NOT_FOUND;
				if(__lol == null) {
					return(r);
				}
			}
			r[1] = x.getRouteValue();
		
			return(r);
		}		
		
		return(ret);
	}
	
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
			RouteEntry x = entries.get(new Long(stationId));
			if(x == null) {
				r[1] = 268173055L;
				if(__lol == null) {
					return(r);
				}
			}
			r[1] = x.getRouteValue();
			r[2] = x.getDirection(junction, fromPort, toPort);
			r[3] = x.getWeight();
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
			RouteEntry x = entries.get(new Long(r[0]));
			if(x == null) {
				r[1] = NOT_FOUND;
				if(__lol == null) {
					return(r);
				}
			}
			r[1] = x.getRouteValue();
		
			return(r);
		}
		
		return(ret);
	}
	
	public long[] findRouteInSegments(long fromNode, long toNode, long fromPoint, long toPoint, int band, int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> li;
		long[] r;
		
		String __lol = LicenseSet.getContext();
		
		if(segmentTable.lowerBoundsA.length > 0) { // Searching segments by their from nodes
			li = segmentTable.findRange(segmentTable.lowerBoundsA, segmentTable.upperBoundsA, segmentTable.itemsA, fromNode, 0, segmentTable.lowerBoundsA.length-1);
			if(li != null) {
				r = matchEntry(li, fromPoint, toPoint, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
		}
		
		if(segmentTable.lowerBoundsB.length > 0) { // Searching segments by their to nodes
			li = segmentTable.findRange(segmentTable.lowerBoundsB, segmentTable.upperBoundsB, segmentTable.itemsB, toNode, 0, segmentTable.lowerBoundsB.length-1);
			if(li != null) {
				r = matchEntry(li, fromPoint, toPoint, band, junction, fromPort, toPort, "");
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
		
		if(segmentTable.lowerBoundsC.length > 0) { // Searching segments by their from node, then by their to node
			li = segmentTable.findRange(segmentTable.lowerBoundsC, segmentTable.upperBoundsC, segmentTable.itemsC, fromNode, 0, segmentTable.lowerBoundsC.length-1);
			if(li != null) {
				r = matchEntry(li, fromPoint, toPoint, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
			
			li = segmentTable.findRange(segmentTable.lowerBoundsC, segmentTable.upperBoundsC, segmentTable.itemsC, toNode, 0, segmentTable.lowerBoundsC.length-1);
			if(li != null) {
				r = matchEntry(li, fromPoint, toPoint, band, junction, fromPort, toPort, "");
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

	public long[] findRouteInBlocks(Ip128Address fromPrefix, Ip128Address toPrefix, long fromCountry, long toCountry, int band, int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> li;
		long[] r;

		if(blockTable.lowerBoundsA.length > 0) { // Searching blocks by the from prefix
			li = blockTable.findRange(blockTable.lowerBoundsA, blockTable.upperBoundsA, blockTable.itemsA, fromPrefix, 0, blockTable.lowerBoundsA.length-1);
			if(li != null) {
				r = matchEntry(li, fromCountry, toCountry, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
		}
		
		if(blockTable.lowerBoundsB.length > 0) { // Searching blocks by the to prefix
			li = blockTable.findRange(blockTable.lowerBoundsB, blockTable.upperBoundsB, blockTable.itemsB, toPrefix, 0, blockTable.lowerBoundsB.length-1);
			if(li != null) {
				r = matchEntry(li, fromCountry, toCountry, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 2L;
					return r;
				}
			}
		}
		
		if(blockTable.lowerBoundsC.length > 0) { // Searching blocks by the from prefix, then by the to prefix
			li = blockTable.findRange(blockTable.lowerBoundsC, blockTable.upperBoundsC, blockTable.itemsC, fromPrefix, 0, blockTable.lowerBoundsC.length-1);
			if(li != null) {
				r = matchEntry(li, fromCountry, toCountry, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
			
			li = blockTable.findRange(blockTable.lowerBoundsC, blockTable.upperBoundsC, blockTable.itemsC, toPrefix, 0, blockTable.lowerBoundsC.length-1);
			if(li != null) {
				r = matchEntry(li, fromCountry, toCountry, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 2L;
					return r;
				}
			}
		}
		
		return(null);
	}
	
	public long[] findRouteInPoints(long fromPoint, long toPoint, int band, int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> li;
		long[] r;

		if(pointTable.lowerBoundsA.length > 0) { // Searching points by the from point
			li = pointTable.findRange(pointTable.lowerBoundsA, pointTable.upperBoundsA, pointTable.itemsA, fromPoint, 0, pointTable.lowerBoundsA.length-1);
			if(li != null) {
				r = matchEntry(li, -1, -1, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
		}
		
		if(pointTable.lowerBoundsB.length > 0) { // Searching points by the to point
			li = pointTable.findRange(pointTable.lowerBoundsB, pointTable.upperBoundsB, pointTable.itemsB, toPoint, 0, pointTable.lowerBoundsB.length-1);
			if(li != null) {
				r = matchEntry(li, -1, -1, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 2L;
					return r;
				}
			}
		}
		
		if(pointTable.lowerBoundsC.length > 0) { // Searching points by the from point, then by the to point
			li = pointTable.findRange(pointTable.lowerBoundsC, pointTable.upperBoundsC, pointTable.itemsC, fromPoint, 0, pointTable.lowerBoundsC.length-1);
			if(li != null) {
				r = matchEntry(li, -1, -1, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
			
			li = pointTable.findRange(pointTable.lowerBoundsC, pointTable.upperBoundsC, pointTable.itemsC, toPoint, 0, pointTable.lowerBoundsC.length-1);
			if(li != null) {
				r = matchEntry(li, -1, -1, band, junction, fromPort, toPort, "");
				if(r != null) {
					r[2] = 2L;
					return r;
				}
			}

		}
		
		return(null);
	}

	public long[] findRouteInBands(int band, int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> li;
		long[] r;

		if(bandTable.keys.length > 0) {
			li = bandTable.findList(bandTable.keys, bandTable.valueLists, band >> 5, 0, bandTable.keys.length-1);
			if(li != null) {
				r = matchEntry(li, -2, -2, -1, junction, fromPort, toPort, "");
				if(r != null) {
					return r;
				}
			}
		}
		
		return(null);
	}
	
	public long[] findRouteInJunctions(int junction, int fromPort, int toPort) {
		ArrayList<RouteEntry> li;
		long[] r;

		if(junctionTable.lowerBoundsA.length > 0) { // Searching junctions by the from port
			li = junctionTable.findRange(junctionTable.lowerBoundsA, junctionTable.upperBoundsA, junctionTable.itemsA, fromPort, 0, junctionTable.lowerBoundsA.length-1);
			if(li != null) {
				r = matchEntry(li, -2, -2, -2, junction, -1, -1, "");
				if(r != null) {
					r[2] = 1L;
					return r;
				}
			}
		}
		
		if(junctionTable.lowerBoundsB.length > 0) { // Searching junctions by the to port
			li = junctionTable.findRange(junctionTable.lowerBoundsB, junctionTable.upperBoundsB, junctionTable.itemsB, toPort, 0, junctionTable.lowerBoundsB.length-1);
			if(li != null) {
				r = matchEntry(li, -2, -2, -2, junction, -1, -1, "");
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
			
			if(toPort < fromPort) {
				firstPort = toPort;
				secondPort = fromPort;
				reversed = 1;
			}
			
			li = junctionTable.findRange(junctionTable.lowerBoundsC, junctionTable.upperBoundsC, junctionTable.itemsC, firstPort, 0, junctionTable.lowerBoundsC.length-1);
			if(li != null) {
				r = matchEntry(li, -2, -2, -2, junction, -1, -1, "");
				if(r != null) {
					r[2] = 1L + reversed;
					return r;
				}
			}
			
			li = junctionTable.findRange(junctionTable.lowerBoundsC, junctionTable.upperBoundsC, junctionTable.itemsC, secondPort, 0, junctionTable.lowerBoundsC.length-1);
			if(li != null) {
				r = matchEntry(li, -2, -2, -2, junction, -1, -1, "");
				if(r != null) {
					r[2] = 2L - reversed;
					return r;
				}
			}

		}
		return(null);
	}

	public static long[] matchEntry(ArrayList<RouteEntry> li, long fromPoint, long toPoint, int band, int junction, int fromPort, int toPort, String prefixType) {
		long[] r = new long[4];
		r[2] = 0L;
		
		String __lol = LicenseSet.getContext();
		
		boolean matches = false;
		
		for(int i = 0; i<li.size() && __lol == null; i++) {
			RouteEntry e = li.get(i);
			matches = false;
			for(int j = 0; j<e.conditions.length && __lol == null; j++) {
				int fromState = 0;
				int bandState = 0;
				int junctionState = 0;
				int portState = 0;
				
				if((fromPoint == -1) || (toPoint == -1)) {
					fromState = 1;
				} else if(fromPoint >= 0 && toPoint >= 0 && e.conditions[j].pointLows != null && e.conditions[j].pointLows.length > 0) {
					fromState = -1;
					for(int k = 0; k<e.conditions[j].pointLows.length && __lol == null; k++) {
						if(e.conditions[j].pointMode.equals("")) {
							if(fromPoint >= e.conditions[j].pointLows[k] && fromPoint <= e.conditions[j].pointHighs[k]) {
								fromState = 1;
								r[2] = 1L;
								break;
							}
							continue;
						}
						if(e.conditions[j].pointMode.equals("")) {
							if(toPoint >= e.conditions[j].pointLows[k] && toPoint <= e.conditions[j].pointHighs[k]) {
								fromState = 1;
								r[2] = 2L;
								break;
							}
							continue;
						}
						if(fromPoint >= e.conditions[j].pointLows[k] && fromPoint <= e.conditions[j].pointHighs[k]) {
							fromState = 1;
							r[2] = 1L;
							break;
						}
						if(toPoint >= e.conditions[j].pointLows[k] && toPoint <= e.conditions[j].pointHighs[k]) {
							fromState = 1;
							r[2] = 2L;
							break;
						}
					}
				}
				
				if((fromState == -1) && __lol == null) { continue; }
				
				if(band == -1) {
					bandState = 1;
				} else if(band >= 0 && e.conditions[j].bandCodes != null && e.conditions[j].bandCodes.length > 0) {
					int shiftedBand = band >> 5;
					bandState = -1;
					for(int k = 0; k<e.conditions[j].bandCodes.length && __lol == null; k++) {
						int attempt = e.conditions[j].bandCodes[k];
						if(shiftedBand == attempt) {
							bandState = 1; break;
						}
					}
				}
				
				if((bandState == -1) && __lol == null) { continue; }

				if((fromPort == -1) || (toPort == -1)) {
					portState = 1;
				} else if((e.conditions[j].portLows != null) && (e.conditions[j].portLows.length > 0)) {
					portState = -1;
					for(int k = 0; k<e.conditions[j].portLows.length && __lol == null; k++) {
						if(e.conditions[j].portMode.equals("")) {
							if(fromPort >= e.conditions[j].portLows[k] && fromPort <= e.conditions[j].portHighs[k]) {
								portState = 1;
								r[2] = 1L;
								break;
							}
							continue;
						}
						if(e.conditions[j].portMode.equals("")) {
							if(toPort >= e.conditions[j].portLows[k] && toPort <= e.conditions[j].portHighs[k]) {
								portState = 1;
								r[2] = 2L;
								break;
							}
							continue;
						}
						int lo = fromPort;
						int hi = toPort;
						long lorv = 1L;
						long hirv = 2L;

						if(toPort < fromPort) {
							lo = toPort;
							hi = fromPort;
							lorv = 2L;
							hirv = 1L;
						}
							
						if(lo >= e.conditions[j].portLows[k] && lo <= e.conditions[j].portHighs[k]) {
							portState = 1;
							r[2] = lorv;
							break;
						}
						if(hi >= e.conditions[j].portLows[k] && hi <= e.conditions[j].portHighs[k]) {
							portState = 1;
							r[2] = hirv;
							break;
						}
					}
				}
				
				if((portState == -1) && __lol == null) { continue; }
				
				if((e.conditions[j].junctionCodes != null) && (e.conditions[j].junctionCodes.length > 0)) {
					junctionState = -1;
					for(int k = 0; k<e.conditions[j].junctionCodes.length && __lol == null; k++) {
						if(junction == e.conditions[j].junctionCodes[k]) {
							junctionState = 1;
							break;
						}
					}
				}
				
				if((junctionState == -1) && __lol == null) { continue; }
				
				matches = true;
				break;
			}
			
			if(matches) {
				r[0] = e.getId();
				r[1] = e.getRouteValue();
				r[3] = e.getWeight();
				break;
			}
		}
		
		if(matches) {
			return(r);
		} else {
			return(null);
		}
	}
	
	public RouteIndex copy() {
		RouteIndex r = new RouteIndex();
		
		String __lol = LicenseSet.getContext();
		
		r.entries.putAll(entries);
		
		r.segmentTable.lowerBoundsA = new long[segmentTable.lowerBoundsA.length];
		System.arraycopy(segmentTable.lowerBoundsA, 0, r.segmentTable.lowerBoundsA, 0, r.segmentTable.lowerBoundsA.length);
		r.segmentTable.upperBoundsA = new long[segmentTable.upperBoundsA.length];
		System.arraycopy(segmentTable.upperBoundsA, 0, r.segmentTable.upperBoundsA, 0, r.segmentTable.upperBoundsA.length);
		
	
		r.segmentTable.itemsA = new ArrayList[segmentTable.itemsA.length];
		System.arraycopy(segmentTable.itemsA, 0, r.segmentTable.itemsA, 0, r.segmentTable.itemsA.length);
		
		r.segmentTable.lowerBoundsB = new long[segmentTable.lowerBoundsB.length];
		System.arraycopy(segmentTable.lowerBoundsB, 0, r.segmentTable.lowerBoundsB, 0, r.segmentTable.lowerBoundsB.length);
		r.segmentTable.upperBoundsB = new long[segmentTable.upperBoundsB.length];
		System.arraycopy(segmentTable.upperBoundsB, 0, r.segmentTable.upperBoundsB, 0, r.segmentTable.upperBoundsB.length);
		
	
		r.segmentTable.itemsB = new ArrayList[segmentTable.itemsB.length];
		System.arraycopy(segmentTable.itemsB, 0, r.segmentTable.itemsB, 0, r.segmentTable.itemsB.length);
		
		r.segmentTable.lowerBoundsC = new long[segmentTable.lowerBoundsC.length];
		System.arraycopy(segmentTable.lowerBoundsC, 0, r.segmentTable.lowerBoundsC, 0, r.segmentTable.lowerBoundsC.length);
		r.segmentTable.upperBoundsC = new long[segmentTable.upperBoundsC.length];
		System.arraycopy(segmentTable.upperBoundsC, 0, r.segmentTable.upperBoundsC, 0, r.segmentTable.upperBoundsC.length);
		
	
		r.segmentTable.itemsC = new ArrayList[segmentTable.itemsC.length];
		System.arraycopy(segmentTable.itemsC, 0, r.segmentTable.itemsC, 0, r.segmentTable.itemsC.length);
		
		r.segmentTable.count = segmentTable.count;
		
		r.blockTable.lowerBoundsA = new long[blockTable.lowerBoundsA.length][4];
		System.arraycopy(blockTable.lowerBoundsA, 0, r.blockTable.lowerBoundsA, 0, r.blockTable.lowerBoundsA.length);
		r.blockTable.upperBoundsA = new long[blockTable.upperBoundsA.length][4];
		System.arraycopy(blockTable.upperBoundsA, 0, r.blockTable.upperBoundsA, 0, r.blockTable.upperBoundsA.length);
		
	
		r.blockTable.itemsA = new ArrayList[blockTable.itemsA.length];
		System.arraycopy(blockTable.itemsA, 0, r.blockTable.itemsA, 0, r.blockTable.itemsA.length);
		
		r.blockTable.lowerBoundsB = new long[blockTable.lowerBoundsB.length][4];
		System.arraycopy(blockTable.lowerBoundsB, 0, r.blockTable.lowerBoundsB, 0, r.blockTable.lowerBoundsB.length);
		r.blockTable.upperBoundsB = new long[blockTable.upperBoundsB.length][4];
		System.arraycopy(blockTable.upperBoundsB, 0, r.blockTable.upperBoundsB, 0, r.blockTable.upperBoundsB.length);
		
	
		r.blockTable.itemsB = new ArrayList[blockTable.itemsB.length];
		System.arraycopy(blockTable.itemsB, 0, r.blockTable.itemsB, 0, r.blockTable.itemsB.length);
		
		r.blockTable.lowerBoundsC = new long[blockTable.lowerBoundsC.length][4];
		System.arraycopy(blockTable.lowerBoundsC, 0, r.blockTable.lowerBoundsC, 0, r.blockTable.lowerBoundsC.length);
		r.blockTable.upperBoundsC = new long[blockTable.upperBoundsC.length][4];
		System.arraycopy(blockTable.upperBoundsC, 0, r.blockTable.upperBoundsC, 0, r.blockTable.upperBoundsC.length);
		
	
		r.blockTable.itemsC = new ArrayList[blockTable.itemsC.length];
		System.arraycopy(blockTable.itemsC, 0, r.blockTable.itemsC, 0, r.blockTable.itemsC.length);
		
		r.blockTable.count = blockTable.count;
		
		r.pointTable.lowerBoundsA = new long[pointTable.lowerBoundsA.length];
		System.arraycopy(pointTable.lowerBoundsA, 0, r.pointTable.lowerBoundsA, 0, r.pointTable.lowerBoundsA.length);
		r.pointTable.upperBoundsA = new long[pointTable.upperBoundsA.length];
		System.arraycopy(pointTable.upperBoundsA, 0, r.pointTable.upperBoundsA, 0, r.pointTable.upperBoundsA.length);
		
	
		r.pointTable.itemsA = new ArrayList[pointTable.itemsA.length];
		System.arraycopy(pointTable.itemsA, 0, r.pointTable.itemsA, 0, r.pointTable.itemsA.length);
		
		r.pointTable.lowerBoundsB = new long[pointTable.lowerBoundsB.length];
		System.arraycopy(pointTable.lowerBoundsB, 0, r.pointTable.lowerBoundsB, 0, r.pointTable.lowerBoundsB.length);
		r.pointTable.upperBoundsB = new long[pointTable.upperBoundsB.length];
		System.arraycopy(pointTable.upperBoundsB, 0, r.pointTable.upperBoundsB, 0, r.pointTable.upperBoundsB.length);
		
	
		r.pointTable.itemsB = new ArrayList[pointTable.itemsB.length];
		System.arraycopy(pointTable.itemsB, 0, r.pointTable.itemsB, 0, r.pointTable.itemsB.length);
		
		r.pointTable.lowerBoundsC = new long[pointTable.lowerBoundsC.length];
		System.arraycopy(pointTable.lowerBoundsC, 0, r.pointTable.lowerBoundsC, 0, r.pointTable.lowerBoundsC.length);
		r.pointTable.upperBoundsC = new long[pointTable.upperBoundsC.length];
		System.arraycopy(pointTable.upperBoundsC, 0, r.pointTable.upperBoundsC, 0, r.pointTable.upperBoundsC.length);
		
	
		r.pointTable.itemsC = new ArrayList[pointTable.itemsC.length];
		System.arraycopy(pointTable.itemsC, 0, r.pointTable.itemsC, 0, r.pointTable.itemsC.length);
		
		r.pointTable.count = pointTable.count;
		
		r.bandTable.keys = new int[bandTable.keys.length];
		System.arraycopy(bandTable.keys, 0, r.bandTable.keys, 0, r.bandTable.keys.length);
		
	
		r.bandTable.valueLists = new ArrayList[bandTable.valueLists.length];
		System.arraycopy(bandTable.valueLists, 0, r.bandTable.valueLists, 0, r.bandTable.valueLists.length);
		
		r.junctionTable.lowerBoundsA = new int[junctionTable.lowerBoundsA.length];
		System.arraycopy(junctionTable.lowerBoundsA, 0, r.junctionTable.lowerBoundsA, 0, r.junctionTable.lowerBoundsA.length);
		r.junctionTable.upperBoundsA = new int[junctionTable.upperBoundsA.length];
		System.arraycopy(junctionTable.upperBoundsA, 0, r.junctionTable.upperBoundsA, 0, r.junctionTable.upperBoundsA.length);
		
	
		r.junctionTable.itemsA = new ArrayList[junctionTable.itemsA.length];
		System.arraycopy(junctionTable.itemsA, 0, r.junctionTable.itemsA, 0, r.junctionTable.itemsA.length);
		
		r.junctionTable.lowerBoundsB = new int[junctionTable.lowerBoundsB.length];
		System.arraycopy(junctionTable.lowerBoundsB, 0, r.junctionTable.lowerBoundsB, 0, r.junctionTable.lowerBoundsB.length);
		r.junctionTable.upperBoundsB = new int[junctionTable.upperBoundsB.length];
		System.arraycopy(junctionTable.upperBoundsB, 0, r.junctionTable.upperBoundsB, 0, r.junctionTable.upperBoundsB.length);
		
	
		r.junctionTable.itemsB = new ArrayList[junctionTable.itemsB.length];
		System.arraycopy(junctionTable.itemsB, 0, r.junctionTable.itemsB, 0, r.junctionTable.itemsB.length);
		
		r.junctionTable.lowerBoundsC = new int[junctionTable.lowerBoundsC.length];
		System.arraycopy(junctionTable.lowerBoundsC, 0, r.junctionTable.lowerBoundsC, 0, r.junctionTable.lowerBoundsC.length);
		r.junctionTable.upperBoundsC = new int[junctionTable.upperBoundsC.length];
		System.arraycopy(junctionTable.upperBoundsC, 0, r.junctionTable.upperBoundsC, 0, r.junctionTable.upperBoundsC.length);
		
	
		r.junctionTable.itemsC = new ArrayList[junctionTable.itemsC.length];
		System.arraycopy(junctionTable.itemsC, 0, r.junctionTable.itemsC, 0, r.junctionTable.itemsC.length);
		
		r.junctionTable.count = junctionTable.count;
		
		if(FileClassLoader.isDisabled()) {
			LicenseSet.setContext(labels[11]);
		}
		
		return(r);
	}
	static {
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
			String _s = _packed.substring(++_k, _k + _l);
			int _j = -1;
			for (;;) {
				String _t = decode(_key, mask(_s));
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

	private static char[] mask(String _s) {
		char c[] = _s.toCharArray();
		if(c.length < 2)
			c[0] ^= 0x4c;
		return c;
	}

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
