import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

class FileUtils {
    private static final String[] strings;

    // builds the string table from its packed, encoded form
    static {
        String[] decoded = new String[36];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int pos = -1;
        if (packedLength == 0) { strings = decoded; } else
        outer:
        while (true) {
            int key = 98;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\f';
                        pos = -1;
                        break;
                }
                key = 70;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    public FileUtils() {
        UsageCounter.increment(strings[0]);
    }
    @Override
    protected void finalize() {
        UsageCounter.decrement(strings[30]);
    }
    public static boolean createDirectory(String filePath, boolean isFullPath)
    throws Exception{
        File f;
        if (isFullPath) {
            f = new File(filePath);
        }
        else {
            f = new File(Server.basePath + File.separator + filePath);
        }
        try {
            if (f.exists() && f.isFile()){
                throw new Exception(strings[3]+filePath+strings[6]);
            }
            return f.mkdirs();
        }
        catch (Exception e) {throw e;}
    }
    public static boolean ensureDirectory(String filePath, boolean isFullPath, boolean createIfNecessary)
    throws Exception{
        File f;
        if (isFullPath) {
            f = new File(filePath);
        }
        else {
            f = new File(Server.basePath + File.separator + filePath);
        }
        try {
            boolean dirExists;
            if (!(dirExists = f.exists()) && createIfNecessary) {
                dirExists = f.mkdirs();
            }
            return dirExists;
        }
        catch (Exception e) {throw e;}
    }
    public static void deleteFile(String fileName)
    throws Exception{
        deleteFileOrThrow(fileName, true);
    }
    public static void deleteFileOrThrow(String fileName, boolean throwIfNoExist)
    throws Exception{
        File f = new File(fileName);
        try {
            if (f.exists()) {
                if (!f.delete()){
                    throw new Exception(strings[20]);
                }
            }
            else if (throwIfNoExist){
                throw new FileNotFoundException(strings[35]+fileName+strings[9]);
            }
        }
        catch (Exception e) {throw e;}
    }
    // zips a file under its name alone, as unzipFile's callers read it back
    public static void zipSingleFile(String fullPathToFile, String nameOfTarget)
    throws Exception{
        zipSingleFile(fullPathToFile, nameOfTarget, false);
    }
    public static void zipSingleFile(String fullPathToFile, String nameOfTarget, boolean withPath )
    throws Exception{
        FileInputStream source = new FileInputStream(new File(fullPathToFile));
        BufferedInputStream ins = new BufferedInputStream(source);
        FileOutputStream dest = new FileOutputStream(new File(nameOfTarget));
        ZipOutputStream zout = new ZipOutputStream(dest);
        try {
            if (withPath) {
                zout.putNextEntry( new ZipEntry(fullPathToFile));
            }
            else{
                zout.putNextEntry( new ZipEntry( new File(fullPathToFile).getName() ));
            }
        }
        catch (Exception e) {throw e;}
        byte [] data = new byte[1024];
        int count;
        while ((count = ins.read(data)) != -1) {
            try {
                zout.write(data, 0, count);
            }
            catch (Exception e) {throw e;}
        }
        zout.closeEntry();
        zout.close();
        source.close();
        ins.close();
        dest.close();
    }
    public static void zipFiles(String targetZipFile, ArrayList inputArray, boolean assumeFullPath, String startsWith, String contextPath)
    throws Exception{
        FileOutputStream dest = new FileOutputStream(targetZipFile);
        ZipOutputStream out    = new ZipOutputStream(new BufferedOutputStream(dest));
        BufferedInputStream origin = null;
        ZipEntry entry;
        int count;
        byte data[] = new byte[2048];
        for(int i=0; i < inputArray.size(); i++){
            String fullPath = (String) inputArray.get(i);
            String relativePath = fullPath;
            try{
                //check for File.separator in front; if irrelevant, just get file name
                if (startsWith.equals(""+File.separator)){
                    int absoluteCutPoint = fullPath.lastIndexOf( File.separator );
                    int cutPos      = -1;
                    if (contextPath.equals("")){
                        cutPos = fullPath.lastIndexOf( strings[21] + File.separator );
                    }
                    if (cutPos > 0){
                        relativePath = fullPath.substring( cutPos );
                    }
                    else if (absoluteCutPoint > 0){
                        relativePath = fullPath.substring( absoluteCutPoint+1);
                    }
                }
                else{
                    //find sub-string and cut from there
                    int cutPos = fullPath.indexOf( startsWith );
                    if (cutPos > 0){
                        relativePath = fullPath.substring( cutPos);
                    }
                }
            }
            catch (Exception e) {throw e;}
            FileInputStream fi = new FileInputStream(fullPath);
            origin = new BufferedInputStream(fi, 2048);
            if (assumeFullPath){
                entry = new ZipEntry(relativePath );
            }
            else {
                entry = new ZipEntry( new File(relativePath).getName() );
            }
            out.putNextEntry(entry);
            while((count = origin.read(data, 0, 2048)) != -1) {
                try {
                    out.write(data, 0, count);
                }
                catch (Exception e) {throw e;}
            }
            origin.close();
        }
        out.close();
    }
    public static void gzipFile(String fullPathToFile, String targetDirectory)
    throws Exception{
        if (!targetDirectory.endsWith(File.separator)){
            targetDirectory += File.separator;
        }
        FileInputStream source = new FileInputStream(new File(fullPathToFile));
        BufferedInputStream ins = new BufferedInputStream(source);
        FileOutputStream dest = new FileOutputStream(new File(targetDirectory+new File(fullPathToFile).getName()+strings[28]));
        GZIPOutputStream zout = new GZIPOutputStream(dest);
        byte [] data = new byte[1024];
        int count;
        while ((count = ins.read(data)) != -1) {
            try {
                zout.write(data, 0, count);
            }
            catch (Exception e) {throw e;}
        }
        zout.close();
        source.close();
        ins.close();
        dest.close();
    }
    public static void unzipFile(String zipFullPath, String targetDirectory)
    throws Exception{
        if (!targetDirectory.endsWith(File.separator)){
            targetDirectory += File.separator;
        }
        File zipFile = new File( zipFullPath );
        ZipFile zFile = new ZipFile( zipFile );
        Enumeration entries = zFile.entries();
        ZipEntry zipEntry = null;
        byte[] buffer = new byte[1024];
        int len;
        String basePath = new File(targetDirectory).getCanonicalPath();
        if (!basePath.endsWith(File.separator)){
            basePath += File.separator;
        }
        while (entries.hasMoreElements()) {
            zipEntry = (ZipEntry)entries.nextElement();
            File file = new File(targetDirectory+zipEntry.getName());
            if (!isInside(basePath, file)){
                zFile.close();
                throw new IOException("Zip entry outside of target directory: "+zipEntry.getName());
            }
            if (zipEntry.isDirectory()){
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            InputStream in = zFile.getInputStream(zipEntry);
            FileOutputStream out = new FileOutputStream(file);
            //copy file by write() and read()
            len = in.read(buffer, 0, 1024);
            while ( len != -1) {
                try {
                    out.write(buffer, 0, len);
                }
                catch (Exception e) {throw e;}
                len = in.read(buffer, 0, 1024);
            }
            out.close();
            in.close();
        }
        zFile.close();
    }
    private static boolean isInside(String basePath, File file)
    throws IOException{
        return file.getCanonicalPath().startsWith(basePath);
    }
    public static void gunzipFile(String zipFullPath, String targetDirectory)
    throws Exception{
        if (!targetDirectory.endsWith(File.separator)){
            targetDirectory += File.separator;
        }
        try {
            if (new File(zipFullPath).getName().length()<4){
                throw new Exception(strings[27]);
            }
        }
        catch (Exception e) {throw e;}
        try {
            if (!zipFullPath.endsWith(strings[22])){
                throw new Exception(strings[16]);
            }
        }
        catch (Exception e) {throw e;}
        String nameWithoutGZ = new File(zipFullPath).getName();
        nameWithoutGZ = nameWithoutGZ.substring(0, nameWithoutGZ.length()-3);
        FileInputStream source = new FileInputStream(new File(zipFullPath));
        GZIPInputStream ins = new GZIPInputStream(source);
        BufferedInputStream buffered = new BufferedInputStream(ins);
        FileOutputStream dest = new FileOutputStream(new File(targetDirectory+nameWithoutGZ+strings[23]));
        //copy file by write() and read()
        byte [] data = new byte[1024];
        int count;
        while ((count = buffered.read(data)) != -1) {
            try {
                dest.write(data, 0, count);
            }
            catch (Exception e) {throw e;}
        }
        source.close();
        ins.close();
        buffered.close();
        dest.close();
        //rename the temporary file to the name without '.gz'
        File tempFile = new File(targetDirectory+nameWithoutGZ+strings[23]);
        File unzippedFile = new File(targetDirectory+nameWithoutGZ);
        try {
            if (!tempFile.renameTo(unzippedFile)){throw new Exception(strings[13]);};
        }
        catch (Exception e) {throw e;}
    }
    //FILE RENAMING AND COPYING
    public static void renameFile(String oldFileName, String newFileName)
    throws Exception{
        File oldFile = new File(oldFileName);
        File newFile = new File(newFileName);
        try {
            if (!oldFile.exists()){
                throw new FileNotFoundException(strings[14]+oldFileName+strings[7]);
            }
        }
        catch (Exception e) {throw e;}
        try {
            if (newFile.exists()){
                throw new Exception(strings[34]+newFileName+strings[31]);
            }
        }
        catch (Exception e) {throw e;}
        if (oldFile.renameTo(newFile)){}
        else{
            try {
                oldFile.renameTo(new File(oldFileName+strings[23]));
                copyFile(oldFileName+strings[23], newFile+strings[23]);
                deleteFile(oldFileName+strings[23]);
                new File(newFile+strings[23]).renameTo(newFile);
            }
            catch (Exception e) {throw new IOException(strings[15]+oldFileName+strings[2]+newFileName);}
        }
    }
    public static void copyFile(String source, String dest)
    throws Exception{
        if (Server.nioCopies) {
            FileChannel inC = new FileInputStream(source).getChannel();
            FileChannel outC = new FileOutputStream(dest).getChannel();
            for (long done = 0; done < inC.size(); ) {
                done += inC.transferTo(done, inC.size() - done, outC);
            }
            inC.close();
            outC.close();
        }
        else {
            File sourceFile = new File(source);
            File destFile = new File(dest);
            int i;
            File newDest = new File(dest+strings[23]);
            try {
                if (!sourceFile.exists()){
                    throw new FileNotFoundException(strings[10]+source+strings[8]);
                }
            }
            catch (Exception e) {throw e;}
            try {
                if  (newDest.exists() || destFile.exists()) {
                    throw new Exception(strings[26]+dest+strings[33]+dest+strings[24]);
                }
            }
            catch (Exception e) {throw e;}
            FileInputStream in = new FileInputStream(sourceFile);
            FileOutputStream out = new FileOutputStream(newDest);
            byte [] data = new byte[1024];
            while (((i = in.read(data)) > 0)) {
                try {
                    out.write(data, 0, i);
                }
                catch (Exception e) {throw e;}
            }
            in.close();
            out.close();
            boolean copied = newDest.renameTo(destFile);
            try {
                if (!copied){
                    throw new Exception(strings[17]+newDest+strings[12]+dest);
                }
            }
            catch (Exception e) {throw e;}
        }
    }
    public static void transferCopy(String source, String dest)
    throws Exception{
        FileChannel inC = new FileInputStream(source).getChannel();
        FileChannel outC = new FileOutputStream(dest).getChannel();
        for (long done = 0; done < inC.size(); ) {
            done += inC.transferTo(done, inC.size() - done, outC);
        }
        inC.close();
        outC.close();
    }
    public static LinkedList splitList(String list){
        LinkedList retList = new LinkedList();
        StringTokenizer tok = new StringTokenizer(list, strings[19]);
        while (tok.hasMoreTokens()){
            retList.add(tok.nextToken());
        }
        return retList;
    }
    public static boolean matchesFilter(String fileName, String wildcard){
        if (wildcard == null) {return true;}
        LinkedList patterns = splitList(wildcard);
        for (int i=0; i<patterns.size(); i++){
            String pattern = (String) patterns.get(i);
            if (pattern.startsWith("")){
                if (pattern.length()==1){return true;} // a single-character pattern matches anything
                if (fileName.endsWith(pattern.substring(1, pattern.length()))) {return true;} // suffix match
            }
            else if (pattern.endsWith("")){
                if (fileName.startsWith(pattern.substring(0, pattern.length()-1))) {return true;} // prefix match
            }
            else if (fileName.equals(pattern)){return true;} //exact file name
        }
        return false;
    }
    public static boolean excludesFilter(String fileName, String wildcard){
        if (wildcard == null) {return true;}
        LinkedList patterns = splitList(wildcard);
        for (int i=0; i<patterns.size(); i++){
            String pattern = (String) patterns.get(i);
            if (pattern.startsWith("")){
                if (pattern.length()==1){return false;} // a single-character pattern excludes all
                if (fileName.endsWith(pattern.substring(1, pattern.length()))) {return false;} // suffix match
            }
            else if (pattern.endsWith("")){
                if (fileName.startsWith(pattern.substring(0, pattern.length()-1))) {return false;} // prefix match
            }
            else if (fileName.equals(pattern)){return false;} //exact file name match
        }
        return true;
    }
    public static String fileDigest(String fileName)
    throws Exception{
        File sourceFile = new File(fileName);
        try {
            if (!sourceFile.exists()){
                throw new FileNotFoundException(strings[5]+fileName+strings[18]);
            }
        }
        catch (Exception e) {throw e;}
        RecordingInputStream rin = new RecordingInputStream( new BufferedInputStream(new FileInputStream(fileName)));
        byte[] data = new byte[65536];
        int read;
        long pos = 0;
        while ((read = rin.read(data)) != -1) {
            pos += read;
        }
        rin.close();
        return ByteRecorder.encode(rin.getRecordedBytes());
    }
    public static int countEntries(String directory)
    throws IOException {
        List list = new ArrayList();
        DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(directory));
        for (Path path : stream) {
            list.add(path.toString());
        }
        stream.close();
        return list.size();
    }
    public static boolean hasMoreEntriesThan(String directory, int limit)
    throws IOException {
        int count = 0;
        DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get(directory));
        for (Path path : stream) {
            count++;
            if (count > limit) {
                stream.close();
                return true;
            }
        }
        stream.close();
        return false;
    }
    public static void main (String[] args)
    throws Exception {
        int entries = countEntries(strings[25]);
        System.out.println(strings[11] + entries + strings[29]);
        System.out.println(strings[32]+hasMoreEntriesThan(strings[1],2));
    }
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x55;
        }
        return chars;
    }
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 53;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
