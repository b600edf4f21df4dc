package jcf.cmd.progress.writer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * this enables to control file which exists in file system
 *
 */
public class MappedFileWriter {

	// memory-mapped space
	private RandomAccessFile raf = null;
	private FileChannel fc = null;
	// the file which is mapped to
	private File mappedFile;

	public MappedFileWriter(File mappedFile) {
		this.mappedFile = mappedFile;
	}

	/**
	 * to aquire effective file spaces<br>
	 * detect file length by specified size
	 *
	 * @param size
	 *            to map
	 * @return mapped buffer
	 * @throws IOException
	 */
	public ByteBuffer getMappedBuffer(int size) throws IOException {
		// each call opens a new file and channel and overwrites the fields, so only the last pair
		// is closed by close.
		raf = new RandomAccessFile(mappedFile, "rw");
		fc = raf.getChannel();
		// mapping with READ_WRITE extends the file to size bytes if it is shorter.
		MappedByteBuffer map = fc.map(FileChannel.MapMode.READ_WRITE, 0, size);
		map.force();
		return map;
	}

	/**
	 * close stream
	 */
	public void close() {
		// close errors are ignored so both resources are always attempted.
		if (fc != null) {
			try {
				fc.close();
			} catch (IOException e) {
			}
		}
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException e) {
			}
		}
	}

}
