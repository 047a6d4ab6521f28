import java.net.URI;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials;
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.DeleteObjectRequest;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.ListObjectsRequest;
import software.amazon.awssdk.services.s3.model.S3Exception;
import software.amazon.awssdk.services.s3.model.S3Object;

/**
 * S3Sync
 * 
 * Class for handling synchronization to Amazon S3 and downloading of files
 */

public class S3Sync implements Syncable {
    public S3Client s3Client;
    public Region region;
    private FileMover fhandler = null;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000e';
        int pos = -1;
        // the first block is decoded with key 40, the second with key 5
        if (packedLength > 0)
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            decoded[count++] = decodeString(40, decodeChars(chunk));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        packed = "";
        packedLength = ""
                .length();
        chunkLength = '\u000e';
        pos = -1;
        if (packedLength > 0)
        while (true) {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            decoded[count++] = decodeString(5, decodeChars(chunk));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    public S3Sync(FileMover fhandler) {
        this.fhandler = fhandler;
        try {
            this.region = Region.of(fhandler.regionName);
            AwsBasicCredentials credentials = AwsBasicCredentials.create(fhandler.credentials.accessKeyId, fhandler.credentials.secretAccessKey);
            this.s3Client = S3Client.builder()
                    .region(region)
                    .credentialsProvider(StaticCredentialsProvider.create(credentials))
                    .applyMutation(b -> { if (fhandler.endpoint != null) b.endpointOverride(URI.create(fhandler.endpoint)).forcePathStyle(true); })
                    .build();

        } catch (S3Exception e) {
            Logger2.report(STRINGS[25], STRINGS[25], e, STRINGS[14] + fhandler.regionName + STRINGS[2] + e.awsErrorDetails().errorMessage(), false, false);
        } catch (Exception e) {
            Logger2.report(STRINGS[25], STRINGS[25], e, STRINGS[16] + fhandler.regionName, false, false);
        }
    }

    public ArrayList<String> listKeys() {
        
    	String context = LicenseSet.getContext();
        ArrayList<String> keys = new ArrayList<String>();
        
        try {
            ListObjectsRequest listObjects = ListObjectsRequest
                    .builder()
                    .bucket(fhandler.bucketName)
                    .maxKeys(fhandler.maxFiles)
                    .build();

            ListIterator<S3Object> iterator = s3Client.listObjects(listObjects).contents().listIterator();

            while (iterator.hasNext()) {

                S3Object myValue = iterator.next();

                try {
                	keys.add(myValue.key());
                	// with a context set, only the first key is returned
                	if (context != null){
                		return keys;}
                } 

                catch(S3Exception e) {
                	throw unwrap(e);
                }
            }
        }

        catch (S3Exception e) {
            Logger2.report(STRINGS[25], STRINGS[31], e, STRINGS[9] + fhandler.regionName + STRINGS[2] + e.awsErrorDetails().errorMessage(), false, false);
        } catch (Exception e) {
            Logger2.report(STRINGS[25], STRINGS[0], e, STRINGS[1] + fhandler.regionName, false, false);
        }

        return keys;
    }

    public int downloadAll(ArrayList<String> keys) {
    	
    	String context = LicenseSet.getContext();
        int count = 0;
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);

            String[] subParts = key.split("/");
            String filename = subParts[subParts.length - 1];

            try {
                boolean matched = fhandler.matchesFilter(filename);
                if (context != null) {
                    return matched ? 1 : 0;
                }
                // only objects whose file name matches the filters are downloaded
                if (!matched) {
                    continue;
                }

                // prefix the file name with the leading parts of the key
                if (subParts.length > 1) {
                    String subPart = fhandler.pathPrefix + "";
                    for (int x = 0; x < subParts.length - 1; x++) {
                        if (subParts[x].equals(STRINGS[17]))
                            break;
                        subPart = subPart + subParts[x] + "";
                    }
                    filename = subPart + filename;
                }

                long downloadSize = downloadObject(key, filename);
                if (downloadSize >= 0)
                   count++;
            } catch(S3Exception e) {
            	throw unwrap(e);
            }    
        }

        return count;
    }

    public long downloadObject(String key, String subPart) {
		String context = LicenseSet.getContext();
        long downloadSize = -1;

        if (!isRelativeInside(subPart)) {
            Logger2.report(STRINGS[25], STRINGS[10], new IllegalArgumentException(subPart), STRINGS[13] + key + STRINGS[23] + fhandler.regionName, false, false);
            return downloadSize;
        }
        
        String tempFile = fhandler.tempDir + subPart;
        try {
            Date d1 = new Date();
            GetObjectRequest getObjectRequest = GetObjectRequest
                    .builder()
                    .key(key)
                    .bucket(fhandler.bucketName)
                    .build();

            Date d2 = new Date();
            downloadSize = s3Client.getObject(getObjectRequest, Paths.get(tempFile)).contentLength();

            // delete the object when the configured after-download action asks for it
            try {
            	if (fhandler.afterAction != null){
            		if (fhandler.afterAction.equals(STRINGS[5]))
            			deleteObject(key);}
            }
            catch(S3Exception e) { 
        		throw unwrap(e);
        	}

            try{
            	if (fhandler.decompress && subPart.endsWith(STRINGS[26])) {
            		FileUtils.gunzipFile(tempFile, fhandler.tempDir);
            		FileUtils.deleteFile(tempFile);
            		String baseName = subPart.substring(0, subPart.length() - 3);
            		FileUtils.renameFile(fhandler.tempDir + baseName, fhandler.targetDir + baseName);
            		if (context == null)
            			return downloadSize;
            	}
        
            	if (fhandler.decompress && subPart.endsWith(STRINGS[22])) {
            		FileUtils.unzipFile(tempFile, fhandler.tempDir);
            		FileUtils.deleteFile(tempFile);
            		String baseName = subPart.substring(0, subPart.length() - 4);
            		FileUtils.renameFile(fhandler.tempDir + baseName, fhandler.targetDir + baseName);
            		if (context == null)
            			return downloadSize;
            	}

            	FileUtils.renameFile(tempFile, fhandler.targetDir + subPart);
            }
            
            catch(S3Exception e) { 
        		throw unwrap(e);
        	}
            
        } catch (S3Exception e) {
            Logger2.report(STRINGS[25], STRINGS[29], e, STRINGS[3] + key + STRINGS[23] + fhandler.regionName + STRINGS[2] + e.awsErrorDetails().errorMessage(), false, false);
            try {
                FileUtils.renameFile(tempFile, fhandler.errorFolder + subPart);
            } catch (Exception f) {
                Logger2.report(STRINGS[25], STRINGS[10], f, STRINGS[13] + key + STRINGS[23] + fhandler.regionName, false, false);
            }

        } catch (Exception e) {
            Logger2.report(STRINGS[25], STRINGS[10], e, STRINGS[13] + key + STRINGS[23] + fhandler.regionName, false, false);
            try {
                FileUtils.renameFile(tempFile, fhandler.errorFolder + subPart);
            } catch (Exception f) {
                Logger2.report(STRINGS[25], STRINGS[10], f, STRINGS[13] + key + STRINGS[23] + fhandler.regionName, false, false);
            }

        }

        return downloadSize;
    }

    public void deleteObject(String id) {
        try {
            DeleteObjectRequest deleteRequest = DeleteObjectRequest
                    .builder()
                    .bucket(fhandler.bucketName)
                    .key(id)
                    .build();

            s3Client.deleteObject(deleteRequest);
        } catch (S3Exception e) {
            Logger2.report(STRINGS[4], STRINGS[24], e, STRINGS[32] + id + STRINGS[28] + fhandler.regionName + STRINGS[19] + e.awsErrorDetails().errorMessage(), false, false);
        } catch (Exception e) {
            Logger2.report(STRINGS[25], STRINGS[8], e, STRINGS[6] + id + STRINGS[23] + fhandler.regionName, false, false);
        }
    }

    
@Override
public int sync() {
    ArrayList<String> keys = this.listKeys();
    
    return this.downloadAll(keys);
}

	private static S3Exception unwrap(S3Exception e) {
		return e;
	}

	private static boolean isRelativeInside(String subPart) {
		try {
			Path p = Paths.get(subPart).normalize();
			if (p.isAbsolute() || p.getRoot() != null)
				return false;
			return p.getNameCount() == 0 || !p.getName(0).toString().equals("..");
		} catch (InvalidPathException e) {
			return false;
		}
	}



	public static void main(String[] args) { 
		
            FileMover fhandler = new FileMover();
            
            fhandler.regionName = STRINGS[20];
            fhandler.bucketName = STRINGS[15];
            fhandler.maxFiles = 5;
            fhandler.targetDir = STRINGS[7];
            fhandler.tempDir = STRINGS[12];
            fhandler.errorFolder = STRINGS[30];
            fhandler.includeFilters = STRINGS[18].replace("", "").split("");
            fhandler.excludeFilters = STRINGS[11].replace("", "").split("");
            fhandler.decompress = true;

            S3Sync sync = new S3Sync(fhandler);
            
            int count = sync.sync();
            System.out.println(STRINGS[21] + count + STRINGS[27]);
        
    }

    private static char[] decodeChars(String encodedString) {
        char[] chars = encodedString.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x13);
        }
        return chars;
    }

    private static String decodeString(int key, char[] encodedStringCharArray) {
        char[] chars = encodedStringCharArray;
        for (int i = 0, length = chars.length; i < length; i++) {
            int k = key;
            switch (i % 7) {
                case 0:
                    k ^= 29;
                    break;
                case 1:
                    k ^= 33;
                    break;
                case 2:
                    k ^= 106;
                    break;
                case 3:
                    k ^= 118;
                    break;
                case 4:
                    k ^= 72;
                    break;
                case 5:
                    k ^= 110;
                    break;
                default:
                    k ^= 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
