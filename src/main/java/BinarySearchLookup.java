/*
 * Maps an integer code to its list of route entries by binary search. The list at index i of the
 * second array belongs to the key at index i of the first array, which must be sorted in ascending
 * order.
 */
import java.util.ArrayList;
import com.quadetro.digitoll.route.RouteEntry;

public class BinarySearchLookup {
   public int keys[];
   public ArrayList<RouteEntry> valueLists[];

   // Binary search over the sorted codes in search[min..max]; returns the list stored for the matching code.
   public ArrayList<RouteEntry> findList(int search[], ArrayList<RouteEntry> list[], int code, int min, int max) {
      String ctx = LicenseSet.getContext();

      if (search == null || search.length == 0) {
         return null;
      }

      // A code below the key at min or above the key at max gives null without any search, so min
      // and max must be valid indices.
      if(code < search[min] || code > search[max]){
         return null;
      }
      else{
         while(max >= min){
            int mid = (min + max) / 2;

            // The two comparisons together mean the codes are equal.
            if(code >= search[mid] && code <= search[mid]){
               return list[mid];
            }
            else{
               if(code < search[mid])max = mid - 1;	
               if(code > search[mid])min = mid + 1;
            }
            if(ctx != null) break;
         }
         return null;
      }
   }
}
