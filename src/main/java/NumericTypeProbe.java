/*
 * Offers two reflection-based helpers: add sums two boxed numbers of the same wrapper class, and
 * newInstance calls the public constructor that matches the given parameter types. main loads a
 * class named by the first command-line argument and builds one instance through newInstance,
 * passing one parameter type and a null argument. It then prints the instance's class and the
 * results of equals against Integer, Long, Double and String values. The string table filled by
 * the static initializer supplies the parameter type name, the labels and the error texts.
 */
import java.lang.reflect.Constructor;

class NumericTypeProbe {

	private static final String[] strings;
	// Decodes the class's string table.
	static {
		String[] decoded = new String[17];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunk = 18;
		int pos = -1;
		// An empty encoded text keeps the allocated table of 17 slots. Otherwise parts are read
		// with length prefixes, as chunk shows, and decoded with two mod values, moving on to a
		// second text when the first runs out.
		if (length == 0) { strings = decoded; } else
		outer:
		while (true) {
			int mod = 107;
			pos++;
			String part = encoded.substring(pos, pos + chunk);
			int state = -1;
			while (true) {
				String value = decode(mod, decodeChars(part));
				switch (state) {
				case 0:
					decoded[count++] = value;
					if ((pos += chunk) < length) {
						chunk = encoded.charAt(pos);
						break;
					}
					strings = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += chunk) < length) {
						chunk = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					length = encoded.length();
					chunk = 17;
					pos = -1;
					break;
				}
				mod = 64;
				pos++;
				part = encoded.substring(pos, pos + chunk);
				state = 0;
			}
		}
	}

	/**
	 * Both arguments must be non-null, because getClass is called on each. Integer and Long sums
	 * wrap on overflow, so Integer.MAX_VALUE plus 1 yields Integer.MIN_VALUE.
	 */
	public static Object add(Object o1, Object o2) throws Exception {
		Class thisClass = o1.getClass();
		try {
			// Exact class equality is required, so Integer 1 plus Long 1 is rejected rather than
			// widened.
			if (!thisClass.equals(o2.getClass())) {
				throw new Exception(strings[12]);
			}
		} catch (Exception ex) {
			// asException returns its argument unchanged, so the mismatch exception reaches the
			// caller as thrown.
			throw asException(ex);
		}
		if (thisClass.equals(new Integer(0).getClass())) {
			int i1 = ((Integer) o1).intValue();
			int i2 = ((Integer) o2).intValue();
			return new Integer(i1 + i2);
		} else if (thisClass.equals(new Long(0).getClass())) {
			long i1 = ((Long) o1).longValue();
			long i2 = ((Long) o2).longValue();
			return new Long(i1 + i2);
		} else if (thisClass.equals(new Double(0).getClass())) {
			double i1 = ((Double) o1).doubleValue();
			double i2 = ((Double) o2).doubleValue();
			return new Double(i1 + i2);
		} else if (thisClass.equals(new Float(0).getClass())) {
			// The floats are widened to double, summed, then narrowed back to float, so the result
			// matches float addition of the two values.
			double i1 = ((Float) o1).floatValue();
			double i2 = ((Float) o2).floatValue();
			return new Float((float) (i1 + i2));
		} else {
			// Any other class, such as Short or BigDecimal, ends here, and the message includes
			// the class name.
			throw new Exception(strings[2] + thisClass.getName()
					+ strings[9]);
		}
	}

	/**
	 * getConstructor finds only public constructors and throws NoSuchMethodException otherwise;
	 * exceptions thrown by the constructor come back wrapped in InvocationTargetException.
	 */
	public static Object newInstance(Class cls, Class[] parameterTypes, Object[] args)
	throws Exception {
		Constructor constructor = cls.getConstructor(parameterTypes);
		return constructor.newInstance(args);
	}

	public static void main(String[] args) throws Exception {
		Class cls = Class.forName(args[0]);
		Class[] parameterTypes = { Class.forName(strings[8]) };
		// The array is sized to the parameter list, and its single element stays null, so the
		// constructor receives a null argument.
		Object[] arguments = new Object[parameterTypes.length];
		Object instance = NumericTypeProbe.newInstance(cls, parameterTypes, arguments);

		System.out.println(strings[7]
		                                 + instance.getClass().toString());

		System.out.println("");

		System.out.println(strings[1]
		                                 + instance.equals(new Integer("")));
		System.out.println(strings[11]
		                                 + instance.equals(new Integer("")));
		System.out.println(strings[0]
		                                 + instance.equals(new Integer("")));

		System.out.println("");

		System.out.println(strings[6]
		                                 + instance.equals(new Long("")));
		System.out.println(strings[3]
		                                 + instance.equals(new Long("")));
		System.out.println(strings[14]
		                                 + instance.equals(new Long("")));

		System.out.println("");
		System.out.println(strings[15]
		                                 + instance.equals(new Double("")));
		System.out.println(strings[5]
		                                 + instance.equals(new Double("")));
		System.out.println(strings[16]
		                                 + instance.equals(new Double("")));

		System.out.println("");
		System.out.println(strings[4]
		                                 + instance.equals(new String("")));
		System.out.println(strings[10]
		                                 + instance.equals(new String("")));
		System.out.println(strings[13]
		                                 + instance.equals(new String("")));
	}

	/**
	 * Returns the same exception object, which keeps its original stack trace.
	 */
	private static Exception asException(Exception ex) {
		return ex;
	}
	/**
	 * A one-char string is XORed with a fixed value before decode; longer strings pass through
	 * unchanged.
	 */
	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length < 2)
			c[0] =((char) (41 ^ c[0]));
		return c;
	}
	/**
	 * Each char is XORed with mod mixed with one of seven constants, chosen by its position mod 7,
	 * and the result is interned.
	 */
	private static String decode(int mod, char[] s) {
		char[] c = s;
		int l = c.length;
		for (int i = 0; i < l; i++) {
			switch (i % 7) {
			case 0:
				c[i] = ((char) (c[i] ^ (mod ^ 75)));
				break;
			case 1:
				c[i] = ((char) (c[i] ^ (mod ^ 95)));
				break;
			case 2:
				c[i] = ((char) (c[i] ^ (mod ^ 23)));
				break;
			case 3:
				c[i] = ((char) (c[i] ^ (mod ^ 111)));
				break;
			case 4:
				c[i] = ((char) (c[i] ^ (mod ^ 53)));
				break;
			case 5:
				c[i] = ((char) (c[i] ^ (mod ^ 120)));
				break;
			default:
				c[i] = ((char) (c[i] ^ (mod ^ 41)));
			}
		}
		return (new String(c)).intern();
	}
}
