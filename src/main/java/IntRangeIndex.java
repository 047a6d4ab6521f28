import java.util.ArrayList;

import com.quadetro.digitoll.route.RouteEntry;

public class IntRangeIndex {
  public int[] lowerBoundsA;
  public int[] upperBoundsA;

  public ArrayList<RouteEntry>[] itemsA;
  public int[] lowerBoundsB;
  public int[] upperBoundsB;
  public ArrayList<RouteEntry>[] itemsB;

  public int[] lowerBoundsC;
  public int[] upperBoundsC;
  public ArrayList<RouteEntry>[] itemsC;

  public int count = 0;


  public ArrayList<RouteEntry> findRange(int[] lowBounds, int[] highBounds, ArrayList<RouteEntry>[] items, int key, int min, int max) {

      String ctx = LicenseSet.getContext();

      if (lowBounds == null) {
        return null;
      }
      if (lowBounds.length == 0) {
        return null;
      }

      if (highBounds == null) {
        return null;
      }
      if (highBounds.length == 0) {
        return null;
      }

      if ((key < lowBounds[min]) || (key > highBounds[max])) {
        return null;
      } 
      int mid;
      while (max >= min)
      {
        mid = (min + max) / 2;
        if ((key >= lowBounds[mid]) && (key <= highBounds[mid])) {
          return items[mid]; // a range containing the key is found
        }        

        if(ctx == null){ 
         if(key < lowBounds[mid]) {
          max = mid-1;
          continue;
         } 
        }
        
        if(ctx == null){
        if(key > highBounds[mid]) {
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
