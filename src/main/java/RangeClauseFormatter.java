class RangeClauseFormatter extends ResourceKey{
	
	/**
	 * Selects which clause form resolve builds.
	 */
	int variant;
	
	RangeClauseFormatter(String dimension,
								int variant){
		UsageCounter.increment(strings2[10]);
		name = dimension;
		this.variant = variant;
	}
	
	/** {@inheritDoc} */
	@Override
	String resolve(String reference, String joinColumn){
		switch(variant){
		case 0:
			return new StringBuilder(80)
				.append(strings2[5])
				.append(TimeUtil.codeOf(reference)+1)
				.append(strings2[7])
				.append(joinColumn)
				.append(strings2[0])
				.append(reference)
				.append(strings2[6])
				.append(joinColumn)
				.append(strings2[9])
				.append(TimeUtil.codeOf(reference))
				.append(strings2[3])
				.toString();
		case 1:
			return new StringBuilder(60)
				.append(strings2[8])
				.append(TimeUtil.codeOf(reference)+1)
				.append(strings2[2])
				.append(joinColumn)
				.append(strings2[4])
				.toString();
		}
		
		return "";
	}
	
	/**
	 * Called when this object is reclaimed by the garbage collector.
	 */
	@Override
	protected void finalize(){
	UsageCounter.decrement(strings2[1]);
	}
	
	private static final String[] strings2;
	
	// Unpacks two runs of length-prefixed chunks, each run with its own seed
	static {
	String[] decoded = new String[11];
	int count = 0;
	
	String data = "";
	int length = "".length();
	char chunk = '\u0017';
	int pos = -1;
	
	if (length == 0) { strings2 = decoded; } else
	outer: while(true){
	    int seed = 69;
	    pos++;
	    String part = data.substring(pos, pos + chunk);
	    int pass = -1;
	    while(true){
	        String value = decodeString2(seed, decodeChars(part));
	        switch(pass){
	            case 0:
	                decoded[count++] = value;
	                if((pos += chunk) < length){
	                    chunk = data.charAt(pos);
	                    break;
	                }
	                strings2 = decoded;
	                break outer;
	            default:
	                decoded[count++] = value;
	                if((pos += chunk) < length){
	                    chunk = data.charAt(pos);
	                    continue outer;
	                }
	                data = "";
	                length = "".length();
	                chunk = '\u000b';
	                pos = -1;
	                break;
	        }
	        seed = 70;
	        pos++;
	        part = data.substring(pos, pos + chunk);
	        pass = 0;
	    }
	}
	}
	
	    
	/**
	 * Single-character strings get an extra xor on their only char.
	 */
	private static char[] decodeChars(String s){
	          
	          char[] chars = s.toCharArray();
	          
	          if (chars.length < 2){
	              chars[0] ^= 103;
	          }
	          
	          return chars;
	}
	    
	    /**
	     * Xors each char with the seed and a key that repeats every seven chars.
	     */
	private static String decodeString2(int seed, char[] _sd){
	          
	    char[] sb = _sd; int sx,sc;
	    
	    for(sx = 0,sc = sb.length; sx < sc; sx++){
	        switch(sx % 7){
	        case 0: sb[sx] = (char)(sb[sx] ^ (0x19 ^ seed)); break;
	        case 1: sb[sx] = (char)(sb[sx] ^ (0x27 ^ seed)); break;
	        case 2: sb[sx] = (char)(sb[sx] ^ (0x1 ^ seed)); break;
	        case 3: sb[sx] = (char)(sb[sx] ^ (0x60 ^ seed)); break;
	        case 4: sb[sx] = (char)(sb[sx] ^ (0x5A ^ seed)); break;
	        case 5: sb[sx] = (char)(sb[sx] ^ (0x1F ^ seed)); break;
	        default: sb[sx] = (char)(sb[sx] ^ (0x67 ^ seed));
	        }
	    }
	    
	    return new String(sb).intern();
	}
}
