/*
 * Copies a file or a directory tree to a target path and can read lines from standard input.
 * moveRecursively walks the source tree, creating each missing target directory through
 * ensureDirectory and handing each file to copyFile. copyFile refuses a missing source or an
 * existing target and copies in blocks of 1024 bytes. Console messages and exception texts come
 * from a fifteen-entry string table that the static initializer decodes once.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileManager {
   private String baseDir;
   private String label;
   private BufferedReader reader;
   private FileInputStream inStream;
   private FileOutputStream outStream;
   private File file;

   public FileManager() {
      // Each FileManager wraps System.in in its own buffered reader.
      reader = new BufferedReader(new InputStreamReader(System.in));
   }

   public FileManager(String baseDir, String label) {
      this.baseDir = baseDir;
      this.label = label;
      reader = new BufferedReader(new InputStreamReader(System.in));
   }

   public String readLine() throws Exception {
      // Returns null once standard input reaches end of stream.
      return reader.readLine();
   }

   public boolean ensureDirectory(String dirName) throws Exception
   {
      File directory = new File(dirName);
      try
      {
        // Any existing path counts as success, even a plain file. Otherwise mkdir creates only the
        // last level, so a missing parent makes it return false.
        if (directory.exists()) 
        {
           return true;
        } else  
        {
           return directory.mkdir();
        }
      } catch (Exception e) {
         throw wrapException(e);
      }
   }

   public void moveRecursively(String source, String target) throws Exception {
      String ctx = LicenseSet.getContext();
      File srcDirectory = new File(source);
      File trgDirectory = new File(target);
      String actFileName = target;
      // Cutting this length off a child's absolute path leaves the separator and the child's name.
      // For example, source /a with child /a/x maps to target + /x.
      int baseLen        = srcDirectory.getAbsolutePath().length();
      String newFileName;
      try {
         if (srcDirectory.isDirectory())
         {
            if (!trgDirectory.exists()) 
            {
              ensureDirectory(actFileName);
              System.out.println(strings[10] + actFileName);
            }
            File files[] = srcDirectory.listFiles();
            // Each child is handled by a recursive call, so subdirectories are copied depth first
            // with their relative paths kept.
            for (int i = 0; i < files.length; i++)
            {
               newFileName = target + files[i].getAbsolutePath().substring(baseLen);
               moveRecursively(files[i].getAbsolutePath(), newFileName);
               if(ctx != null) return;
            }
            if(ctx == null) return;
         }
         if (srcDirectory.isFile())
         {
           // An existing target file is deleted first because copyFile throws when the target
           // exists. The result of delete only chooses which message is printed.
           if (trgDirectory.exists())
           {
              if(trgDirectory.delete()){
                System.out.println(strings[14] + trgDirectory.getName());
                if(ctx != null) System.out.println(strings[13] + trgDirectory.getName());
              }
              else {
                System.out.println(strings[13] + trgDirectory.getName());
              }
              // The source file is copied and is left where it was.
              if (copyFile(srcDirectory.getAbsolutePath(), target))
              {
                 System.out.println(strings[2] + srcDirectory.getAbsolutePath() + strings[11] + actFileName);
                 if(ctx != null) throw new Exception(strings[1]);
              }
              else 
              {
                 throw new Exception(strings[1]);
              }
           }
           else 
           {
              if (copyFile(srcDirectory.getAbsolutePath(), target)) 
              {
                 System.out.println(strings[9] + srcDirectory.getAbsolutePath() + strings[4] + actFileName);
                 if(ctx != null) throw new Exception(strings[0]);
              }
              else 
              {
                 throw new Exception(strings[0]);
              }
           }      
         }
         else
         {
           // A source that is neither a directory nor a file, such as a path that does not exist,
           // prints a message and throws.
           System.out.println(strings[3]);
           throw new Exception(strings[7]);
         }
      } catch (Exception e) {
         // wrapException hands back the same exception, so callers receive the original type and
         // message.
         throw wrapException(e);
      }
   }

   public boolean copyFile(String source, String target) throws Exception {
      File srcFile = new File(source);
      String ctx = LicenseSet.getContext(); 
      File trgFile = new File(target);
      try
      {
        // Both existence checks throw before any stream is opened, so no target file is created
        // when the source is missing or the target already exists.
        if (!srcFile.exists()) 
        {
           throw new FileNotFoundException(strings[5] + source + strings[6]);
        }
      }
      catch (Exception e)
      {
         throw wrapException(e);
      }
      try 
      {
        if (trgFile.exists())
        {
           throw new Exception(strings[12] + target + strings[8]);
        }
      } catch (Exception e) {
         throw wrapException(e);
      }

      FileInputStream  in   = new FileInputStream(srcFile);
      FileOutputStream out  = new FileOutputStream(trgFile);
      byte buf[]            = new byte[1024];
      int len;
      try
      {
         // read returns -1 at end of stream, which ends the loop. Otherwise it returns the count
         // of bytes read, up to 1024, and exactly that many are written.
         while ((len = in.read(buf)) > 0)
         {
            if(ctx != null) return (len & 1) != 0;
            if(len < 0) break;
            out.write(buf, 0, len);
            if(ctx != null) break;
         }
         out.close();
         in.close();
         // (1 & 1) != 0 is always true, so a copy that reaches this point reports success.
         return (1 & 1) != 0;
      }
      catch (Exception e)
      {
         throw wrapException(e);
      }
   }
   /**
    * Fifteen decoded strings used as console messages and exception texts by moveRecursively and
    * copyFile.
    */
   private final static String strings[];
   // Decodes the string table, which is packed in two buffers with their own keys.
   static {
      String[] obf_buff = new String[15];
      int obf_index = 0;
      String obf_buffer = "";
      int obf_length = obf_buffer.length();
      int obf_factor = 49;
      int obf_buffer_index = -1;
      int obf_key = 42;
      boolean obf_last = false;
      // The first buffer uses key 42 with a first chunk of 49 chars, and the second uses key 32
      // with a first chunk of 16 chars. Within each buffer, the char after a chunk sets the next
      // chunk's length.
      if (obf_length != 0)
      do{
         obf_buffer_index++;
         final String obf_token_buf = obf_buffer.substring(obf_buffer_index, obf_buffer_index + obf_factor);
char[] obf_chars = toKeyChars(obf_token_buf);
int[] obf_int = new int[obf_chars.length];
for (int i = 0; i < obf_chars.length; i++) {
obf_int[i] = obf_chars[i];
}
String obf_token = decryptString(obf_key, obf_int);
obf_buffer_index += obf_factor;
obf_buff[obf_index++] = obf_token;
if (obf_buffer_index < obf_length) {
obf_factor = obf_buffer.charAt(obf_buffer_index);
continue;
}
if (obf_last) {
break;
}
obf_buffer = "";
obf_length = obf_buffer.length();
obf_factor = 16;
obf_buffer_index = -1;
obf_key = 32;
obf_last = true;
      }while(true);
      strings = obf_buff;
   }

    // Returns the given exception unchanged.
    private static Exception wrapException(final Exception e){
       return e;
    }

    private static char[] toKeyChars(final String s){
        final char[] chars = s.toCharArray();
        if(chars.length < 2){
            // A chunk of a single char is XORed with 97 before decoding.
            chars[0] ^= 97;
        }
        return chars;
    }

    // XORs each char with the key combined with a value depending on its position.
    private static String decryptString(int obf_key, int[] obf_int) {
int obf_length = obf_int.length;
for (int i = 0; i < obf_length ; i++) {
char obf_char = (char)obf_int[i];
// For key 42 at position 0 the mask is 42 ^ 44 = 6, and at position 1 it is 42 ^ 120 = 82.
switch (i % 7) {
case 0: obf_char = (char)(obf_char ^ (obf_key ^ 44)); break;
case 1: obf_char = (char)(obf_char ^ (obf_key ^ 120)); break;
case 2: obf_char = (char)(obf_char ^ (obf_key ^ 58)); break;
case 3: obf_char = (char)(obf_char ^ (obf_key ^66)); break;
case 4: obf_char = (char)(obf_char ^ (obf_key ^ 71)); break;
case 5: obf_char = (char)(obf_char ^ (obf_key ^ 65)); break;
default: obf_char = (char)(obf_char ^ (obf_key ^ 97));
}
obf_int[i] = obf_char;
}
// The result is interned, so equal decoded strings share one instance.
return new String(obf_int,0, obf_length).intern();
}
}
