// Stands in for the Qiniu cloud storage that chat sends files and videos through (qiniu-android-sdk's UploadManager):
// the zone query of uc.qbox.me (HTTPS, reached through this server as the HTTPS proxy), the uploads of its up host
// (a form, or 4 MB blocks for a larger file), and the bucket's download domain; the last two are this server's address.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class QiniuCloud {

    static final String ACCESS_KEY = "lancare-stub", BUCKET = "lancare-im";
    /** How long an upload token is good for, in seconds. */
    static long tokenSeconds = 3600;
    private static final byte[] SECRET = java.util.UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8); // tokens of another run are refused
    private static final String PASSWORD = "lancare"; // of data/chat_qiniu_uc.p12, uc.qbox.me's self-signed certificate
    /** Uploaded files by key: bytes and type. */
    private static final Map<String, Object[]> FILES = new ConcurrentHashMap<>();
    /** The blocks of resumable uploads by their ctx. */
    private static final Map<String, ByteArrayOutputStream> BLOCKS = new ConcurrentHashMap<>();
    private static SSLContext tls;

    private QiniuCloud() {
    }

    /** The zone query, an upload (POST to the up host's root, or mkblk, bput and mkfile), or an uploaded file's key. */
    static boolean handles(String path) {
        return path.equals("v2/query") || path.isEmpty() || path.matches("(mkblk|bput|mkfile)/.*") || FILES.containsKey(path);
    }

    /** The download domain: files are served at domain + "/" + key. */
    static String domain() {
        return StubServer.address().replaceFirst("/$", "");
    }

    /** An upload token as Qiniu's server SDKs make it: access key, signature, put policy (scope, deadline). */
    static String token() {
        String policy = b64(("{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + tokenSeconds) + "}")
                .getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    static Object route(String path, Map<String, String> p) {
        String host = domain().replaceFirst("^http://", "");
        if (path.equals("v2/query")) {
            if (!ACCESS_KEY.equals(p.get("ak")) || !BUCKET.equals(p.get("bucket"))) return error(404, "no such bucket");
            Map<String, Object> hosts = StubServer.map("main", new String[]{host});
            return StubServer.map("ttl", 86400, "up", StubServer.map("acc", hosts, "src", hosts, "old_acc", hosts, "old_src", hosts));
        }
        if (FILES.containsKey(path)) {
            Object[] file = FILES.get(path);
            return new StubServer.Reply((byte[]) file[0], (String) file[1]);
        }
        boolean resumable = !path.isEmpty(); // a file over 4 MB comes in 4 MB blocks (mkblk, bput), then mkfile joins them
        StubServer.Reply refused = refused(resumable ? String.valueOf(p.get("authorization")).replaceFirst("^UpToken ", "") : p.get("token"));
        if (refused != null) return refused;
        try {
            String[] part = path.split("/");
            if (path.startsWith("mkblk/") || path.startsWith("bput/")) {
                byte[] chunk = Files.readAllBytes(Paths.get(p.get("body")));
                String ctx = part[0].equals("mkblk") ? java.util.UUID.randomUUID().toString() : part[1];
                ByteArrayOutputStream block = part[0].equals("mkblk") ? new ByteArrayOutputStream() : BLOCKS.get(ctx);
                if (block == null || part[0].equals("bput") && block.size() != Long.parseLong(part[2])) return error(400, "bad ctx or offset");
                block.write(chunk);
                BLOCKS.put(ctx, block);
                CRC32 crc = new CRC32();
                crc.update(chunk);
                return StubServer.map("ctx", ctx, "checksum", "", "crc32", crc.getValue(), "offset", block.size(), "host", "http://" + host);
            }
            String key = resumable ? null : p.get("key");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (resumable) { // mkfile/<size>[/mimeType/<b64>/fname/<b64>]/key/<b64>: the blocks' ctx, joined by commas
                for (int i = 2; i + 1 < part.length; i += 2) if (part[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(part[i + 1]), StandardCharsets.UTF_8);
                for (String ctx : new String(Files.readAllBytes(Paths.get(p.get("body"))), StandardCharsets.UTF_8).split(",")) {
                    if (!BLOCKS.containsKey(ctx)) return error(400, "no such ctx");
                    BLOCKS.remove(ctx).writeTo(bytes);
                }
            } else if (p.get("file") != null) {
                bytes.write(Files.readAllBytes(Paths.get(p.get("file"))));
            }
            if (key == null || !resumable && p.get("file") == null) return error(400, "file or key not specified");
            if (FILES.containsKey(key)) return error(409, "file exists");
            String type = URLConnection.guessContentTypeFromName(resumable ? key : p.get("file:filename"));
            FILES.put(key, new Object[]{bytes.toByteArray(), type == null ? "application/octet-stream" : type});
            return StubServer.map("key", key, "hash", etag(bytes.toByteArray()));
        } catch (Exception e) {
            return error(500, String.valueOf(e));
        }
    }

    /** Null for a token this cloud issued whose deadline has not passed, else the refusal. */
    private static StubServer.Reply refused(String token) {
        String[] t = String.valueOf(token).split(":");
        if (t.length != 3 || !ACCESS_KEY.equals(t[0]) || !sign(t[2]).equals(t[1])) return error(401, "bad token");
        String policy = new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8);
        if (Long.parseLong(policy.replaceFirst(".*\"deadline\":(\\d+).*", "$1")) < System.currentTimeMillis() / 1000) {
            return error(401, "expired token");
        }
        return null;
    }

    /** Qiniu's etag: 0x16 and the SHA-1 of a file of one 4 MB block, else 0x96 and the SHA-1 of its blocks' SHA-1s. */
    private static String etag(byte[] bytes) throws java.security.NoSuchAlgorithmException {
        int block = 4 << 20;
        ByteArrayOutputStream sums = new ByteArrayOutputStream();
        for (int at = 0; at < bytes.length || at == 0; at += block) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(bytes, at, Math.min(block, bytes.length - at));
            sums.writeBytes(sha1.digest());
        }
        byte[] one = sums.size() == 20 ? sums.toByteArray() : MessageDigest.getInstance("SHA-1").digest(sums.toByteArray());
        ByteArrayOutputStream etag = new ByteArrayOutputStream();
        etag.write(sums.size() == 20 ? 0x16 : 0x96);
        etag.writeBytes(one);
        return b64(etag.toByteArray());
    }

    /**
     * A connection that opens with CONNECT uc.qbox.me:443 (the SDK's HTTPS zone query through this server as its
     * HTTPS proxy): answers 200 and returns the TLS end of the tunnel, which the caller serves as HTTP. Another host
     * is refused (IOException); a plain HTTP request gives null and is left unread.
     */
    static Socket tunnel(Socket socket, PushbackInputStream in) throws IOException {
        byte[] head = new byte[8];
        int n = in.readNBytes(head, 0, head.length);
        in.unread(head, 0, n);
        if (!new String(head, 0, n, StandardCharsets.ISO_8859_1).equals("CONNECT ")) return null;
        StringBuilder request = new StringBuilder();
        for (int c; !request.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) request.append((char) c);
        OutputStream out = socket.getOutputStream();
        if (!request.toString().startsWith("CONNECT uc.qbox.me:443 ")) {
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            throw new IOException("no tunnel to " + request.toString().split(" ")[1]);
        }
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        SSLSocket end = (SSLSocket) context().getSocketFactory().createSocket(socket, null, socket.getPort(), true);
        end.setUseClientMode(false);
        return end;
    }

    private static synchronized SSLContext context() throws IOException {
        try {
            if (tls == null) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(QiniuCloud.class.getResourceAsStream("/data/chat_qiniu_uc.p12"), PASSWORD.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, PASSWORD.toCharArray());
                tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
            }
            return tls;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Qiniu's error answer (with the nearest standard status: NanoHTTPD knows no other). */
    private static StubServer.Reply error(int status, String message) {
        return new StubServer.Reply(status, ChatRoutes.JSON.toJson(StubServer.map("error", message)));
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}
