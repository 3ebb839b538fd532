package com.branotra.branotra;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Makes the images of the colour-mark buttons: a small PNG of one round mark, or of two side by
 * side, which BitmapFactory decodes.
 */
public class ColorMark {
	private static final int SIZE = 24;		// each mark is SIZE pixels square

	public static byte[] MakeOneMark(int color) {
		return MakePNG(new int[] {color});
	}

	public static byte[] MakeTwoMark(int left, int right) {
		return MakePNG(new int[] {left, right});
	}

	// A disc of each colour, ringed in dark grey so that a mark in the board's own colour shows
	private static byte[] MakePNG(int[] colors) {
		int width = SIZE * colors.length;
		byte raw[] = new byte[SIZE * (1 + width * 4)];
		int ofs = 0;
		float radius = SIZE / 2f - 1;
		for (int y = 0; y < SIZE; y++) {
			raw[ofs++] = 0;		// row filter: none
			for (int x = 0; x < width; x++) {
				float dx = x % SIZE + 0.5f - SIZE / 2f;
				float dy = y + 0.5f - SIZE / 2f;
				float dist = (float) Math.sqrt(dx * dx + dy * dy);
				int argb = dist > radius ? 0 : dist > radius - 2 ? 0xff404040 : colors[x / SIZE] | 0xff000000;
				raw[ofs++] = (byte) (argb >> 16);
				raw[ofs++] = (byte) (argb >> 8);
				raw[ofs++] = (byte) argb;
				raw[ofs++] = (byte) (argb >>> 24);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte packed[] = new byte[raw.length + 64];
		int packed_len = deflater.deflate(packed);
		deflater.end();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		byte header[] = {0, 0, 0, 0, 0, 0, 0, 0, 8, 6, 0, 0, 0};		// 8-bit RGBA
		PutInt(header, 0, width);
		PutInt(header, 4, SIZE);
		PutChunk(png, "IHDR", header, header.length);
		PutChunk(png, "IDAT", packed, packed_len);
		PutChunk(png, "IEND", packed, 0);
		return png.toByteArray();
	}

	private static void PutChunk(ByteArrayOutputStream png, String type, byte[] data, int len) {
		byte word[] = new byte[4];
		PutInt(word, 0, len);
		png.write(word, 0, 4);
		CRC32 crc = new CRC32();
		byte name[] = type.getBytes();
		crc.update(name);
		crc.update(data, 0, len);
		png.write(name, 0, 4);
		png.write(data, 0, len);
		PutInt(word, 0, (int) crc.getValue());
		png.write(word, 0, 4);
	}

	private static void PutInt(byte[] buf, int ofs, int value) {
		buf[ofs] = (byte) (value >> 24);
		buf[ofs + 1] = (byte) (value >> 16);
		buf[ofs + 2] = (byte) (value >> 8);
		buf[ofs + 3] = (byte) value;
	}
}
