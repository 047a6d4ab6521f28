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
    private FileMover mover = null;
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

    public S3Sync(FileMover mover) {
        this.mover = mover;
        try {
            this.region = Region.of(mover.regionName);
            AwsBasicCredentials credentials = AwsBasicCredentials.create(mover.credentials.accessKeyId, mover.credentials.secretAccessKey);
            this.s3Client = S3Client.builder()
                    .region(region)
                    .credentialsProvider(StaticCredentialsProvider.create(credentials))
                    .applyMutation(b -> { if (mover.endpoint != null) b.endpointOverride(URI.create(mover.endpoint)).forcePathStyle(true); })
                    .build();

        } catch (S3Exception e) {
            Logger2.report(STRINGS[25], STRINGS[25], e, STRINGS[14] + mover.regionName + STRINGS[2] + e.awsErrorDetails().errorMessage(), false, false);
        } catch (Exception e) {
            Logger2.report(STRINGS[25], STRINGS[25], e, STRINGS[16] + mover.regionName, false, false);
        }
    }

    public ArrayList<String> listKeys() {
        
    	String context = LicenseSet.getContext();
        ArrayList<String> keys = new ArrayList<String>();
        
        try {
            ListObjectsRequest listObjects = ListObjectsRequest
                    .builder()
                    .bucket(mover.bucketName)
                    .maxKeys(mover.maxFiles)
                    .build();

            ListIterator<S3Object> iterator = s3Client.listObjects(listObjects).contents().listIterator();

            while (iterator.hasNext()) {

                S3Object object = iterator.next();

                try {
                	keys.add(object.key());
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
            Logger2.report(STRINGS[25], STRINGS[31], e, STRINGS[9] + mover.regionName + STRINGS[2] + e.awsErrorDetails().errorMessage(), false, false);
        } catch (Exception e) {
            Logger2.report(STRINGS[25], STRINGS[0], e, STRINGS[1] + mover.regionName, false, false);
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
                boolean matched = mover.matchesFilter(filename);
                if (context != null) {
                    return matched ? 1 : 0;
                }
                // only objects whose file name matches the filters are downloaded
                if (!matched) {
                    continue;
                }

                // prefix the file name with the leading parts of the key
                if (subParts.length > 1) {
                    String prefix = mover.pathPrefix + "";
                    for (int x = 0; x < subParts.length - 1; x++) {
                        if (subParts[x].equals(STRINGS[17]))
                            break;
                        prefix = prefix + subParts[x] + "";
                    }
                    filename = prefix + filename;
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

    public long downloadObject(String key, String fileName) {
		String context = LicenseSet.getContext();
        long downloadSize = -1;

        if (!isRelativeInside(fileName)) {
            Logger2.report(STRINGS[25], STRINGS[10], new IllegalArgumentException(fileName), STRINGS[13] + key + STRINGS[23] + mover.regionName, false, false);
            return downloadSize;
        }
        
        String tempFile = mover.tempDir + fileName;
        try {
            Date d1 = new Date();
            GetObjectRequest getObjectRequest = GetObjectRequest
                    .builder()
                    .key(key)
                    .bucket(mover.bucketName)
                    .build();

            Date d2 = new Date();
            downloadSize = s3Client.getObject(getObjectRequest, Paths.get(tempFile)).contentLength();

            // delete the object when the configured after-download action asks for it
            try {
            	if (mover.afterAction != null){
            		if (mover.afterAction.equals(STRINGS[5]))
            			deleteObject(key);}
            }
            catch(S3Exception e) { 
        		throw unwrap(e);
        	}

            try{
            	if (mover.decompress && fileName.endsWith(STRINGS[26])) {
            		FileUtils.gunzipFile(tempFile, mover.tempDir);
            		FileUtils.deleteFile(tempFile);
            		String baseName = fileName.substring(0, fileName.length() - 3);
            		FileUtils.renameFile(mover.tempDir + baseName, mover.targetDir + baseName);
            		if (context == null)
            			return downloadSize;
            	}
        
            	if (mover.decompress && fileName.endsWith(STRINGS[22])) {
            		FileUtils.unzipFile(tempFile, mover.tempDir);
            		FileUtils.deleteFile(tempFile);
            		String baseName = fileName.substring(0, fileName.length() - 4);
            		FileUtils.renameFile(mover.tempDir + baseName, mover.targetDir + baseName);
            		if (context == null)
            			return downloadSize;
            	}

            	FileUtils.renameFile(tempFile, mover.targetDir + fileName);
            }
            
            catch(S3Exception e) { 
        		throw unwrap(e);
        	}
            
        } catch (S3Exception e) {
            Logger2.report(STRINGS[25], STRINGS[29], e, STRINGS[3] + key + STRINGS[23] + mover.regionName + STRINGS[2] + e.awsErrorDetails().errorMessage(), false, false);
            try {
                FileUtils.renameFile(tempFile, mover.errorFolder + fileName);
            } catch (Exception ex) {
                Logger2.report(STRINGS[25], STRINGS[10], ex, STRINGS[13] + key + STRINGS[23] + mover.regionName, false, false);
            }

        } catch (Exception e) {
            Logger2.report(STRINGS[25], STRINGS[10], e, STRINGS[13] + key + STRINGS[23] + mover.regionName, false, false);
            try {
                FileUtils.renameFile(tempFile, mover.errorFolder + fileName);
            } catch (Exception ex) {
                Logger2.report(STRINGS[25], STRINGS[10], ex, STRINGS[13] + key + STRINGS[23] + mover.regionName, false, false);
            }

        }

        return downloadSize;
    }

    public void deleteObject(String id) {
        try {
            DeleteObjectRequest deleteRequest = DeleteObjectRequest
                    .builder()
                    .bucket(mover.bucketName)
                    .key(id)
                    .build();

            s3Client.deleteObject(deleteRequest);
        } catch (S3Exception e) {
            Logger2.report(STRINGS[4], STRINGS[24], e, STRINGS[32] + id + STRINGS[28] + mover.regionName + STRINGS[19] + e.awsErrorDetails().errorMessage(), false, false);
        } catch (Exception e) {
            Logger2.report(STRINGS[25], STRINGS[8], e, STRINGS[6] + id + STRINGS[23] + mover.regionName, false, false);
        }
    }

    
@Override
public int sync() {
    return this.downloadAll(this.listKeys());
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
		
            FileMover mover = new FileMover();
            
            mover.regionName = STRINGS[20];
            mover.bucketName = STRINGS[15];
            mover.maxFiles = 5;
            mover.targetDir = STRINGS[7];
            mover.tempDir = STRINGS[12];
            mover.errorFolder = STRINGS[30];
            mover.includeFilters = STRINGS[18].replace("", "").split("");
            mover.excludeFilters = STRINGS[11].replace("", "").split("");
            mover.decompress = true;

            S3Sync sync = new S3Sync(mover);
            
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
