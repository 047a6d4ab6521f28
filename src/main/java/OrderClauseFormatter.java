class OrderClauseFormatter extends ResourceKey{
	
	/**
	 * Selects which clause form resolve builds.
	 */
	int variant;
	
	OrderClauseFormatter(String dimension,
								int variant){
		UsageCounter.increment(strings3[3]);
		name = dimension;
		this.variant = variant;
	}
	
	/** {@inheritDoc} */
	@Override
	String resolve(String reference, String joinColumn){
		switch(variant){
		case 0:
			return new StringBuilder(80)
				.append(strings3[10])
				.append(joinColumn)
				.append(strings3[9])
				.append(TimeUtil.codeOf(reference)+1)
				.append(strings3[5])
				.append(reference)
				.append(strings3[1])
				.append(joinColumn)
				.append(strings3[6])
				.append(TimeUtil.codeOf(reference)+1)
				.append(strings3[8])
				.toString();
		case 1:
			return new StringBuilder(60)
				.append(strings3[0])
				.append(joinColumn)
				.append(strings3[7])
				.append(TimeUtil.codeOf(reference)+1)
				.append(strings3[4])
				.toString();
		}
		
		return "";
	}
	
	/**
	 * Called when this object is reclaimed by the garbage collector.
	 */
	@Override
	protected void finalize(){
	UsageCounter.decrement(strings3[2]);
	}
	
	private static final String[] strings3;
	
	// Unpacks two runs of length-prefixed chunks, each run with its own seed
	static {
	String[] decoded = new String[11];
	int count = 0;
	
	String data = "";
	int length = "".length();
	char chunk = '\u0014';
	int pos = -1;
	
	if (length == 0) { strings3 = decoded; } else
	outer: while(true){
	    int seed = 62;
	    pos++;
	    String part = data.substring(pos, pos + chunk);
	    int pass = -1;
	    while(true){
	        String value = decodeString3(seed, decodeChars(part));
	        switch(pass){
	            case 0:
	                decoded[count++] = value;
	                if((pos += chunk) < length){
	                    chunk = data.charAt(pos);
	                    break;
	                }
	                strings3 = decoded;
	                break outer;
	            default:
	                decoded[count++] = value;
	                if((pos += chunk) < length){
	                    chunk = data.charAt(pos);
	                    continue outer;
	                }
	                data = "";
	                length = "".length();
	                chunk = '\u0007';
	                pos = -1;
	                break;
	        }
	        seed = 9;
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
	              chars[0] ^= 102;
	          }
	          
	          return chars;
	}
	    
	    /**
	     * Xors each char with the seed and a key that repeats every seven chars.
	     */
	private static String decodeString3(int seed, char[] _sd){
	          
	    char[] sb = _sd; int sx,sc;
	    
	    for(sx = 0,sc = sb.length; sx < sc; sx++){
	        switch(sx % 7){
	        case 0: sb[sx] = (char)(sb[sx] ^ (0x1D ^ seed)); break;
	        case 1: sb[sx] = (char)(sb[sx] ^ (0x6F ^ seed)); break;
	        case 2: sb[sx] = (char)(sb[sx] ^ (0x3F ^ seed)); break;
	        case 3: sb[sx] = (char)(sb[sx] ^ (0x68 ^ seed)); break;
	        case 4: sb[sx] = (char)(sb[sx] ^ (0xC ^ seed)); break;
	        case 5: sb[sx] = (char)(sb[sx] ^ (0x24 ^ seed)); break;
	        default: sb[sx] = (char)(sb[sx] ^ (0x66 ^ seed));
	        }
	    }
	    
	    return new String(sb).intern();
	}
}
