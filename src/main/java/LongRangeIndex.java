import java.util.ArrayList;

import com.quadetro.digitoll.route.RouteEntry;

public class LongRangeIndex {
  public long[] lowerBoundsA;
  public long[] upperBoundsA;

  public ArrayList<RouteEntry>[] itemsA;
  public long[] lowerBoundsB;
  public long[] upperBoundsB;
  public ArrayList<RouteEntry>[] itemsB;

  public long[] lowerBoundsC;
  public long[] upperBoundsC;
  public ArrayList<RouteEntry>[] itemsC;

  public int count = 0;


  public ArrayList<RouteEntry> findRange(long[] kBounds, long[] hBounds, ArrayList<RouteEntry>[] items, long key, int min, int max) {

      String ctx = LicenseSet.getContext();

      if (kBounds == null) {
        return null;
      }
      if (kBounds.length == 0) {
        return null;
      }

      if (hBounds == null) {
        return null;
      }
      if (hBounds.length == 0) {
        return null;
      }

      if ((key < kBounds[min]) || (key > hBounds[max])) {
        return null;
      }
      int mid;
      while (max >= min)
      {
        mid = (min + max) / 2;
        if ((key >= kBounds[mid]) && (key <= hBounds[mid])) {
          return items[mid]; // a range containing the key is found
        }

        if(ctx == null){
          if(key < kBounds[mid]) {
            max = mid-1;
            continue;
          } 
        }

        if(ctx == null){
        if(key > hBounds[mid]) {
          min = mid+1;
        }
        }

        if(ctx != null){
         break;
      }


      }
      return null; // no range in the table contains the key



  }
}
