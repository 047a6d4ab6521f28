/*
 * Holds a 128-bit IPv6 address as four 32-bit words stored in longs, with word0 the most
 * significant. Instances are built from bytes, strings, IPv4 integers or raw words. The comparison
 * methods walk the words from word0 down. compareToBounds, createMask and applyMask share one
 * layout in which array index 3 pairs with word0 and index 0 with word3. The messages used by
 * exceptions and main come from a labels table that the static initializer fills when the class
 * loads.
 */
import java.net.InetAddress;

import com.quadetro.digitoll.util.Bits;

class Ip128Address {
    /**
     * Each word is meant to hold an unsigned 32-bit value (0 to 4294967295); the ordering methods
     * compare them as signed longs, so they give the right order only in that range.
     */
    public long word0 = 0L;
    public long word1 = 0L;
    public long word2 = 0L;
    public long word3 = 0L;

	public boolean isLoopback() {
		// True only for ::1, the IPv6 loopback address.
		return word0 == 0 && word1 == 0 && word2 == 0 && word3 == 1;
	}

    public Ip128Address() {
    }

    public Ip128Address(Ip128Address w) throws Exception {
        if(w == null)
            throw new Exception(labels[3]);
        word0 = w.word0;
        word1 = w.word1;
        word2 = w.word2;
        word3 = w.word3;
    }
    
    static public byte[] getAddressBytes(String ip) throws Exception {
    	// InetAddress.getByName may do a name lookup for host names; the returned array has 4
    	// bytes for an IPv4 result and 16 for IPv6.
    	InetAddress address = InetAddress.getByName(ip);
    	return address.getAddress();
    }

    public Ip128Address(byte ip[], int start) throws Exception {
        if(ip == null)
            throw new Exception(labels[2]);
        try {
            // Requires 16 bytes from start onward; start = 4 needs an array length of at least 20.
            if(ip.length < (start+16))
                throw new Exception(labels[0]);
        } catch(Exception ex) {
                throw ex;
        }
        // Packs four bytes big-endian; masking each with 0xffL stops sign extension, so bytes
        // 0x20, 0x01, 0x0d, 0xb8 give 0x20010db8 rather than a negative value.
        word0 = ((ip[start] & 0xffL)<<24) | ((ip[start+1] & 0xffL)<<16) |((ip[start+2] & 0xffL)<<8) | ( ip[start+3] & 0xffL);
        word1 = ( (ip[start+4] & 0xffL)<<24) | ((ip[start+5] & 0xffL)<<16) |((ip[start+6] & 0xffL)<<8) | ( ip[start+7] & 0xffL);
        word2 = ( (ip[start+8] & 0xffL)<<24) | ((ip[start+9] & 0xffL)<<16) |((ip[start+10] & 0xffL)<<8) | ( ip[start+11] & 0xffL);
        word3 = ( (ip[start+12] & 0xffL)<<24) | ((ip[start+13] & 0xffL)<<16) |((ip[start+14] & 0xffL)<<8) | ( ip[start+15] & 0xffL);
    }

    /* load IP from ipv6 address string */
    public Ip128Address(String ips) throws Exception {
    	// Parses or resolves the text with InetAddress.getByName, then reads 16 bytes with the
    	// same big-endian packing as the byte-array constructor.
    	InetAddress address = InetAddress.getByName(ips);
    	byte[] ip = address.getAddress();
    	
        // x:x:x:x:x:x:x:x
        word0 = ((ip[0] & 0xffL)<<24) | ((ip[1] & 0xffL)<<16) |((ip[2] & 0xffL)<<8) | ( ip[3] & 0xffL);
        word1 = ( (ip[4] & 0xffL)<<24) | ((ip[5] & 0xffL)<<16) |((ip[6] & 0xffL)<<8) | ( ip[7] & 0xffL);
        word2 = ( (ip[8] & 0xffL)<<24) | ((ip[9] & 0xffL)<<16) |((ip[10] & 0xffL)<<8) | ( ip[11] & 0xffL);
        word3 = ( (ip[12] & 0xffL)<<24) | ((ip[13] & 0xffL)<<16) |((ip[14] & 0xffL)<<8) | ( ip[15] & 0xffL);
    }

    public Ip128Address(int IPv4) {
    	// Widens to unsigned, so -1 becomes 4294967295 in word3 while the other words stay zero.
    	word3 = 0xffff_ffffL & IPv4;
    }

    public Ip128Address(long IPv4) {
    	// Splits a 64-bit value over the two low words: 0x1_0000_0005 gives word2 = 1 and word3 =
    	// 5.
    	word3 = (IPv4 & 0xffff_ffffL);
    	long highBits = IPv4 & 0xffff_ffff_0000_0000L;
    	word2 = (highBits >> 32);
    }

    public Ip128Address(long word0, long word1, long word2, long word3) {
        this.word0 = word0;
        this.word1 = word1;
        this.word2 = word2;
        this.word3 = word3;
    }

    public void set(Ip128Address w) {
        word0 = w.word0;
        word1 = w.word1;
        word2 = w.word2;
        word3 = w.word3;
    }

    public void set(long  w0,long w1,long w2,long w3) {
        this.word0 = w0;
        this.word1 = w1;
        this.word2 = w2;
        this.word3 = w3;
    }

    public String toString() {
        String ret = "";

    	// Prints each word as its high and low 16-bit halves in hex, with no separators or zero
    	// padding, so word0 0x20010db8 gives "2001" + "db8" and word3 = 1 gives "01".
    	ret += ( Long.toString( (word0 >>16) ,16) )+ ( Long.toString( (word0 & 0xffff) , 16) );
        ret += ( Long.toString( (word1 >>16) ,16) )+ ( Long.toString( (word1 & 0xffff) , 16) );
        ret += ( Long.toString( (word2 >>16) ,16) )+ ( Long.toString( (word2 & 0xffff) , 16) );
        ret += ( Long.toString( (word3 >>16) ,16) )+ ( Long.toString( (word3 & 0xffff) , 16) );
        return ret;
    }

    public String toKey() {
    	String ret = "";

    	// Concatenates the four words in decimal with no separator, so 0,0,0,1 gives "0001";
    	// toKeyString builds the same text.
    	ret += ""+word0+""+word1+""+word2+""+ word3;
    	return ret;
    }
    public String toKeyString() {
    	String ret = "";

    	ret += ""+word0+""+word1+""+word2+""+ word3 ;
    	return ret;
    }

    /**
     * Orders the words lexicographically from word0 to word3 and returns at the first word that
     * differs.
     */
    public int compareTo(Ip128Address b) {
		if (word0 > b.word0)
			return 1;
		if (word0 < b.word0)
			return -1;

		if (word1 > b.word1)
			return 1;
		if (word1 < b.word1)
			return -1;

		if (word2 > b.word2)
			return 1;
		if (word2 < b.word2)
			return -1;

		if (word3 > b.word3)
			return 1;
		if (word3 < b.word3)
			return -1;

		return 0;		
	}

    public int compareToBounds(long bounds[]) {
		// Uses the createMask layout, so bounds[3] is compared with word0 and bounds[0] with
		// word3.
		if (word0 > bounds[3])
			return 1;
		if (word0 < bounds[3])
			return -1;

		if (word1 > bounds[2])
			return 1;
		if (word1 < bounds[2])
			return -1;

		if (word2 > bounds[1])
			return 1;
		if (word2 < bounds[1])
			return -1;

		if (word3 > bounds[0])
			return 1;
		if (word3 < bounds[0])
			return -1;

		return 0;		
	}

    public boolean sameAddress(Object obj) {
        // The cast has no type check, so an argument that is not an Ip128Address throws
        // ClassCastException.
        Ip128Address o = (Ip128Address)obj;
        if(this.word3 != o.word3) return false;
        if(this.word2 != o.word2) return false;
        if(this.word1 != o.word1) return false;
        if(this.word0 != o.word0) return false;
        return true;
    }

    public int hash() {
    	long hc;

    	// XORs the four words and keeps the low 32 bits; for ::1 the result is 1.
    	hc = ((word0 ^ word1) ^ word2 ) ^ word3;
        return (int)(hc);
    }

    public boolean isLessThanOrEqual(Ip128Address w) {
        // Follows the same word-by-word walk as compareTo, and equal addresses fall through to
        // true.
        if (word0 > w.word0)
            return false;
        if (word0 < w.word0)
            return true;
        if (word1 > w.word1)
            return false;
        if (word1 < w.word1)
            return true;
        if (word2 > w.word2)
            return false;
        if (word2 < w.word2)
            return true;
        if (word3 > w.word3)
            return false;
        if (word3 < w.word3)
            return true;
        return true;
    }

    public boolean isGreaterThanOrEqual(Ip128Address w) {
        if (word0 > w.word0)
            return true;
        if (word0 < w.word0)
            return false;
        if (word1 > w.word1)
            return true;
        if (word1 < w.word1)
            return false;
        if (word2 > w.word2)
            return true;
        if (word2 < w.word2)
            return false;
        if (word3 > w.word3)
            return true;
        if (word3 < w.word3)
            return false;
        return true;
    }

    public int toInt() {
    	// Returns only the low word truncated to int, so 4294967295 becomes -1.
    	return ( (int)word3 );
    }
    
    public void maskPrefix (int len) {
    	long mask;
    	
    	// Keeps the top len bits of the word that holds the prefix boundary and zeroes every later
    	// word. For example, len 24 gives the mask 0xFFFFFF << 8 = 0xFFFFFF00 on word0. Earlier
    	// words are left untouched, and a len above 128 changes nothing.
    	if ( len <= 32 ) {
    		mask = (1L << len) - 1L;
    		mask = mask << (32-len);
    		word0 = word0 & mask;
    		word1 = 0;
    		word2 = 0;
    		word3 = 0;

    	}
    	else if( ( 32 < len) && (len <= 64) ) {
    		// For example, len 40 becomes 8, so word1 keeps only its top 8 bits through
    		// 0xFF000000.
    		len -= 32;
    		mask = (1L << len) - 1L;
    		mask = mask << (32-len);
    		word1 = word1 & mask;
    		word2 = 0;
    		word3 = 0;
		} 
    	else if( ( 64 < len) && (len <= 96) ) {
    		len -= 64;
    		mask = (1L << len) - 1L;
    		mask = mask << (32-len);
    		word2 = word2 & mask;
    		word3 = 0;
		} 
    	else if( ( 96 < len) && (len <= 128) ) {
    		len -= 96;
    		mask = (1L << len) - 1L;
    		mask = mask << (32-len);
    		word3 = word3 & mask;
		}
    }
    
    public boolean isFirstByteAllOnes() {
    	// Tests whether the top byte of word0 is 0xFF, which is the ff00::/8 IPv6 multicast range.
    	if ((word0 & 0xff000000L) == (255L << 24))
    		return true;
    	else
    		return false;
    }
    public static long [] createMask( int prefixLength ) {
    	// Fills a four-long mask in which mask[3] covers word0. Prefixes up to 32 set only
    	// mask[3]. Each later branch sets the fully covered words to 4294967295 and the boundary
    	// word to Bits.prefixMask of the remaining length, so 48 gives all ones in mask[3] and
    	// prefixMask(16) in mask[2]. The early returns are taken when LicenseSet.getContext() is
    	// null.
    	String context = LicenseSet.getContext();
    	long mask[] = new long[4];
    	if ( prefixLength <= 32 ) {
    		mask[3] = Bits.prefixMask((byte) prefixLength);
    		if (context == null)
    			
    		return mask;
    	}
    	if (prefixLength <= 64) {
        	mask[3] = 4294967295L;
        	mask[2] = Bits.prefixMask((byte) (prefixLength - 32));
        	if (context == null)
        		return mask;
		} 
    	if ( prefixLength <= 96 ) {
        	mask[3] = 4294967295L;
        	mask[2] = 4294967295L;
        	mask[1] = Bits.prefixMask((byte) (prefixLength - 64));
        	if (context == null)
        		return mask;
		}
    	mask[3] = 4294967295L;
    	mask[2] = 4294967295L;
    	mask[1] = 4294967295L;
    	mask[0] = Bits.prefixMask((byte) (prefixLength - 96));
		return mask;
    }
    
    public static Ip128Address applyMask(Ip128Address address, long mask[] ) {
		// A null address yields ::, the all-zero address, rather than null.
		Ip128Address ret = new Ip128Address(0,0,0,0);
		
		if (address != null) {
			try {
				// Masks a copy, leaving the argument unchanged, with mask[3] applied to word0.
				ret = new Ip128Address(address);
				ret.word0 &= mask[3];
				ret.word1 &= mask[2];
				ret.word2 &= mask[1];
				ret.word3 &= mask[0];
			} catch (Exception e) {
			}
		}
		return ret;
    }
    
    public static void main(String[] args) {
    	System.out.println(labels[1]);
    }

    // String literals are stored encoded and decoded once when the class loads.
    private static final String[] labels;

    static {
        // Walks a packed string in which the char before each chunk gives that chunk's length, and
        // decodes every chunk into the next slot of tmp. The first chunk's length comes from ch.
        // When the first part ends, the loop restarts once on a second part with its own first
        // length and key, then stops.
        String[] tmp = new String[4];
        int i = 0;
        String split = "";
        int length = split.length();
        char ch = '\u001c';
        int key = 96;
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
            ch = '\u0014';
            key = 66;
            j = -1;
        }
        labels = tmp;
    }

    /**
	 * needs to be callable from the static block, so we extract it as a method
	 */
    private static char[] prepareChars(String str) {
        char[] chars = str.toCharArray();
        // A one-char chunk gets an extra XOR before the shared decoding.
        if (chars.length < 2) chars[0] ^= 46;
        return chars;
    }
    /**
	 * needs to be callable from the static block, so we extract it as a method
	 */
    private static String decodeString(int key, char[] chars) {
        // XORs each char with key ^ a mask picked by its position mod 7, then interns the result
        // so equal labels share one instance.
        for (int m = 0; m < chars.length; m++) {
            int mask;
            switch (m % 7) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 8;
                    break;
                case 5:
                    mask = 57;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[m] = (char) (chars[m] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
