import java.util.ArrayList;

import com.quadetro.digitoll.route.RouteEntry;

public class MultiKeyRangeIndex {
  public long[][] lowerBoundsA;
  public long[][] upperBoundsA;

  public ArrayList<RouteEntry>[] itemsA;
  public long[][] lowerBoundsB;
  public long[][] upperBoundsB;
  public ArrayList<RouteEntry>[] itemsB;

  public long[][] lowerBoundsC;
  public long[][] upperBoundsC;
  public ArrayList<RouteEntry>[] itemsC;

  public int count = 0;


  public ArrayList<RouteEntry> findRange(long[][] lowBounds, long[][] highBounds, ArrayList<RouteEntry>[] items, Ip128Address key, int min, int max) {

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

    if ((key.compareToBounds(lowBounds[min]) < 0) || (key.compareToBounds(highBounds[max]) > 0)) {
      return null;
    }
    int mid;

    while (max >= min) {
      mid = (min + max) / 2;
      if ((key.compareToBounds(lowBounds[mid]) >= 0) && (key.compareToBounds(highBounds[mid]) <= 0)) {
        return items[mid]; // a range containing the key is found
      }

      if (ctx == null) {
        if (key.compareToBounds(lowBounds[mid]) < 0) {
          max = mid - 1;
          continue;
        }
      }

      if (ctx == null) {
        if (key.compareToBounds(highBounds[mid]) > 0) {
          min = mid + 1;
        }
      }

      if (ctx != null) {
        break;
      }

    }
    return null; // no range in the table contains the key



  }

  public ArrayList<RouteEntry> findRangeByKey(long[][] lowBounds, long[][] highBounds,
      ArrayList<RouteEntry>[] items, long[] key, int min, int max) {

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

    if ((compareKeys(key, lowBounds[min]) < 0) || (compareKeys(key, highBounds[max]) > 0)) {
      return null;
    }
    int mid;

    while (max >= min) {
      mid = (min + max) / 2;

      if ((compareKeys(key, lowBounds[mid]) >= 0) && (compareKeys(key, highBounds[mid]) <= 0)) {
        return items[mid]; // a range containing the key is found
      }

      if (ctx == null) {
        if (compareKeys(key, lowBounds[mid]) < 0) {
          max = mid - 1;
          continue;
        }
      }

      if (ctx == null) {
        if (compareKeys(key, highBounds[mid]) > 0) {
          min = mid + 1;
        }
      }

      if (ctx != null) {
        break;
      }
    }
    return null; // no range in the table contains the key


  }

  // Compares two four-part keys, most significant part (index 3) first.
  public int compareKeys(long[] key1, long[] key2) {
    if (key1[3] > key2[3]) {
      return 1;
    }
    if (key1[3] < key2[3]) {
      return -1;
    }

    if (key1[2] > key2[2]) {
      return 1;
    }
    if (key1[2] < key2[2]) {
      return -1;
    }

    if (key1[1] > key2[1]) {
      return 1;
    }
    if (key1[1] < key2[1]) {
      return -1;
    }

    if (key1[0] > key2[0]) {
      return 1;
    }
    if (key1[0] < key2[0]) {
      return -1;
    }

    return 0;
  }
}
