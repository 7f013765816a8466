package standin.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** Stand-in server's media helpers: placeholder images, image and MP4 sizes, zips and MD5. */
final class Media {
    private Media() {
    }

    /** A solid one-colour image ("png" or "jpg"); the colour follows the name. */
    static byte[] image(String format, int w, int h, String name) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** {width, height, type} of a PNG, JPEG, GIF or BMP, or null when the bytes are no image. */
    static Object[] imageInfo(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) return null;
            String type = data[0] == (byte) 0x89 ? "PNG" : data[0] == (byte) 0xff ? "JPEG" : data[0] == 'G' ? "GIF" : "BMP";
            return new Object[]{img.getWidth(), img.getHeight(), type};
        } catch (IOException e) {
            return null;
        }
    }

    /** {width, height, duration in whole seconds} read from an MP4's mvhd and first visual tkhd, or null. */
    static int[] mp4Info(byte[] d) {
        int[] info = new int[3];
        return walk(d, 0, d.length, info) && info[0] > 0 ? info : null;
    }

    private static boolean walk(byte[] d, int from, int to, int[] info) {
        boolean seen = false;
        int p = from;
        while (p + 8 <= to) {
            long size = u32(d, p);
            String type = new String(d, p + 4, 4, StandardCharsets.ISO_8859_1);
            int head = 8;
            if (size == 1 && p + 16 <= to) {
                size = (u32(d, p + 8) << 32) | u32(d, p + 12);
                head = 16;
            } else if (size == 0) {
                size = to - p;
            }
            if (size < head || p + size > to) break;
            int body = p + head;
            int end = (int) (p + size);
            boolean v1 = body < end && d[body] == 1;
            if (type.equals("moov") || type.equals("trak")) {
                seen |= walk(d, body, end, info);
            } else if (type.equals("mvhd") && end - body >= (v1 ? 32 : 20)) {
                long scale = u32(d, body + (v1 ? 20 : 12));
                long dur = v1 ? (u32(d, body + 24) << 32) | u32(d, body + 28) : u32(d, body + 16);
                info[2] = scale > 0 ? (int) Math.round((double) dur / scale) : 0;
                seen = true;
            } else if (type.equals("tkhd") && info[0] == 0 && end - body >= (v1 ? 96 : 84)) {
                int at = body + (v1 ? 88 : 76);
                info[0] = (int) (u32(d, at) >> 16);
                info[1] = (int) (u32(d, at + 4) >> 16);
                seen = true;
            }
            p = end;
        }
        return seen;
    }

    private static long u32(byte[] d, int p) {
        return ((d[p] & 0xffL) << 24) | ((d[p + 1] & 0xffL) << 16) | ((d[p + 2] & 0xffL) << 8) | (d[p + 3] & 0xffL);
    }

    /** A placeholder video: an MP4 type box alone, enough for a player to name the format. */
    static byte[] videoPlaceholder() {
        return new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'};
    }

    static byte[] zip(String entry, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Lowercase hex MD5. */
    static String md5(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }
}
