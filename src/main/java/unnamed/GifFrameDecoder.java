/*
 * Decodes a GIF on a background thread. run picks the supplied input stream or the pending byte
 * array. readHeader parses the signature, logical screen and global color table, then readContents
 * walks the blocks; each graphic control extension sets delay, disposal and transparency for the
 * next image. For each image, readFrame LZW-decodes color indices into pixelIndices, renderFrame
 * composites them over the previous frame into a full-screen bitmap, and the result is appended to
 * a BitmapEntry list headed by firstFrame. resetFrame carries the frame's area, disposal and
 * background into the next render. The listener hears each frame with its count and the final
 * outcome with -1, while nextBitmap and recycle use the list afterwards.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * GIF 解码线程
 *
 */
public class GifFrameDecoder extends Thread {

    /**
     * Playback cursor for nextBitmap; it points at the head once the first frame is appended.
     */
    private BitmapEntry currentFrame; // 当前播放的帧

    /**
     * Holds the bitmap of the frame being built; resetFrame hands it to lastFrame as the base for
     * the next frame.
     */
    private Bitmap currentBitmap; // 当前的位图

    /**
     * Background color copied in by resetFrame; renderFrame fills the previous frame's area with
     * it under disposal 2 when the frame has no transparency.
     */
    private int clearColor; // 上一帧的背景色

    /**
     * 256 bytes holds any sub-block, because a sub-block's size byte is at most 255.
     */
    private byte[] blockBuffer = new byte[256];

    // 帧延迟-毫秒
    private int frameDelay;

    // 上一帧的处理方式
    private int frameDisposal;

    // 上一帧图像
    private Bitmap lastFrame;

    // 已解码帧数
    private int frameCount;

    /**
     * Byte source used by run only when input is null.
     */
    private byte[] pendingData;

    private StateListener listener;

    // 全局颜色表
    private int[] globalColorTable;

    /**
     * Makes the first nextBitmap call return the head without advancing.
     */
    private boolean started;

    private int[] localColorTable;

    // 是否使用全局颜色表
    private boolean hasGlobalColorTable;

    /**
     * LZW dictionary holding, for each code, the code of its prefix string; 4096 is the number of
     * 12-bit codes.
     */
    private short[] prefix;

    /**
     * Taken from the graphic control extension; readFrame temporarily zeroes this entry of the
     * active color table.
     */
    private int transparentIndex;

    // 当前使用的颜色表
    private int[] activeColorTable;

    // 当前数据块大小
    private int blockSize;

    // 图形控制扩展中的处理方式
    private int disposalMethod;

    // 逻辑屏幕宽高
    public int width;

    public int height;

    // 背景色
    private int backgroundColor;

    // 背景色在全局颜色表中的索引
    private int backgroundIndex;

    private InputStream input;

    // LZW 解码栈
    private byte[] pixelStack;

    // 第一帧图像，可用于链接整个列表
    private BitmapEntry firstFrame;

    // 像素宽高比
    private int pixelAspect;

    /**
     * Computed as 2 << (packed & 7), so 2 to 256 entries.
     */
    private int globalColorTableSize;

    private int frameTop;

    private int frameLeft;

    private boolean hasLocalColorTable;

    // 每个像素的颜色表索引
    private byte[] pixelIndices;

    // 循环次数
    private int loopCount;

    // 上一帧区域
    private int regionX;

    /**
     * regionX, regionY, regionWidth and regionHeight hold the previous frame's rectangle, which
     * disposal 2 clears.
     */
    private int regionY;

    private int regionWidth;

    private int regionHeight;

    // 当前帧区域
    private int frameWidth;

    private int frameHeight;

    // 解码状态：0 正常，1 格式错误，2 无输入，-1 完成
    private int status;

    /**
     * Last byte of each code's string; for a root code this is the code itself.
     */
    private byte[] suffix;

    private boolean interlaced;

    private int localColorTableSize;

    /**
     * Reset to false by resetFrame, so it only applies to the image that follows its own control
     * extension.
     */
    private boolean hasTransparency;

    // 读取颜色表
    private int[] readColorTable(int requiredSize) {

        int[] arr = null;

        // Each entry is 3 bytes (red, green, blue), so a 4-entry table needs 12 bytes.
        int requiredBytes = 3 * requiredSize;

        byte[] colorTableBuffer = new byte[requiredBytes];

        int readBytes = 0;

        try {
            // A single read call must deliver every byte. A short read, end of stream or an
            // exception leaves readBytes below requiredBytes, which sets status 1 and returns
            // null.
            readBytes = this.input.read(colorTableBuffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (readBytes < requiredBytes) {
            this.status = 1;
        } else {
            // The table always has 256 entries, so any 8-bit index from pixelIndices stays in
            // bounds. Unused entries stay 0, which renderFrame treats as transparent.
            arr = new int[256];

            int j = 0;

            for(int k = 0; k < requiredSize; ++k) {

                int red = colorTableBuffer[j++] & 255;

                int green = colorTableBuffer[j++] & 255;

                int blue = colorTableBuffer[j++] & 255;

                // Alpha is forced to 0xff, so a real color is never 0 and 0 stays free as the
                // transparent marker; for example bytes 0x12 0x34 0x56 become 0xFF123456.
                arr[k] = (0xff000000 | red << 16 | green << 8 | blue);

            }

        }

        return arr;

    }

    // 将当前帧的像素合成到整幅图像上
    private void renderFrame() {

        int[] imagePixels;

        // 内存不足时回收后重试
        while (true) {
            // On OutOfMemoryError it runs gc, waits 100 ms and retries; an interrupt abandons the
            // render and leaves currentBitmap as it was.
            try {
                imagePixels = new int[this.width * this.height];
                break;
            } catch (OutOfMemoryError e) {

                System.gc();

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    return;
                }

            }
        }

        // frameDisposal was copied from the previous frame by resetFrame. A value of 0 skips the
        // base copy, so the frame is drawn on an all-zero canvas.
        if (this.frameDisposal > 0) {

            if (this.frameDisposal == 3) {

                // frameCount already includes the current frame, so the base is list index
                // frameCount - 3. For example, frameCount 5 reads getFrame(2), the frame before
                // the previous one. With frameCount 2 or less there is no base.
                int lastFrameIcount = this.frameCount - 2;

                if (lastFrameIcount > 0) {

                    this.lastFrame = this.getFrame(lastFrameIcount - 1);

                } else {
                    this.lastFrame = null;
                }
            }

            if (this.lastFrame != null) {

                // 从上一帧复制像素
                this.lastFrame.getPixels(imagePixels, 0, this.width, 0, 0, this.width, this.height);

                if (this.frameDisposal == 2) {

                    // 透明时填充 0，否则填充背景色
                    int fillColor = !this.hasTransparency ? this.clearColor : 0;

                    // Columns are clamped to the screen here, and rows are clamped inside the loop
                    // by skipping them.
                    int startX = Math.max(this.regionX, 0);

                    int endX = Math.min(this.regionX + this.regionWidth, this.width);

                    for(int i = 0; i < this.regionHeight; ++i) {

                        int row = this.regionY + i;

                        if (row < 0 || row >= this.height) {

                            continue;

                        }

                        // 当前行在像素数组中的起始位置
                        int off = row * this.width + startX;

                        int end = row * this.width + endX;

                        for(int j = off; j < end; ++j) {

                            imagePixels[j] = fillColor;

                        }

                    }

                }

            }
        }

        // Interlace walk: pass 1 starts at row 0 with step 8, pass 2 at row 4 with step 8, pass 3
        // at row 2 with step 4, and pass 4 at row 1 with step 2. A 5-row frame therefore maps
        // decoded rows to 0, 4, 2, 1, 3.
        int pass = 1;

        int nextLine = 0;

        int interlacePass = 8;

        // pixelIndices 大小是 frameWidth*frameHeight

        for(int dstLine = 0; dstLine < this.frameHeight; ++dstLine) {

            int line;
            if (this.interlaced) {

                // A while loop, because short frames have empty passes. With 2 rows, after row 0
                // the code moves through pass 2 (row 4) and pass 3 (row 2) to row 1.
                while (nextLine >= this.frameHeight) {

                    ++pass;

                    switch(pass) {
                        case 2:
                            nextLine = 4;
                            break;
                        case 3:
                            nextLine = 2;
                            interlacePass = 4;
                            break;
                        case 4:
                            nextLine = 1;
                            interlacePass = 2;
                    }

                }

                line = nextLine;

                nextLine += interlacePass;

            } else {

                line = dstLine;

            }

            // Shifts into screen coordinates; rows that fall outside the screen are dropped.
            line += this.frameTop;

            if (line >= 0 && line < this.height) {

                int k = line * this.width;

                int dstCursor = k + this.frameLeft;

                int dstEnd = dstCursor + this.frameWidth;

                // Clips at the end of the screen row so pixels never spill into the next row.
                // frameLeft is at least 0, as readFrame checks.
                if (k + this.width < dstEnd) {

                    dstEnd = k + this.width;

                }

                // The source row follows decode order (dstLine), while the destination row is the
                // de-interlaced line.
                int srcCursor = dstLine * this.frameWidth;

                while(dstCursor < dstEnd) {

                    int index = this.pixelIndices[srcCursor++] & 255;

                    // 颜色表项匹配
                    int color = this.activeColorTable[index];

                    // A color of 0 comes from the masked transparent index or an unused table
                    // entry; such pixels keep the base canvas.
                    if (color != 0) {

                        // 0表示透明色
                        imagePixels[dstCursor] = color;

                    }

                    // 当前行的下一个像素点
                    ++dstCursor;

                }

            }
        }

        while(true) {

            try {

                System.gc();

                // RGB_565 has no alpha channel. After an OutOfMemoryError it runs gc and waits 100
                // ms, and an interrupt stops the retrying.
                this.currentBitmap = Bitmap.createBitmap(imagePixels, this.width, this.height, Bitmap.Config.RGB_565);

                break;

            } catch (Exception e) {

                e.printStackTrace();

            } catch (OutOfMemoryError e) {

                System.gc();

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    break;
                }

            }
        }
    }

    private int decodeFromBytes() {
        // Clearing pendingData drops the array reference; from here decoding goes the same way as
        // for a supplied stream.
        this.input = new ByteArrayInputStream(this.pendingData);
        this.pendingData = null;
        return this.decodeStream();
    }

    /**
     * resetState clears the status and frame list first. The listener gets one final call with -1:
     * true with status -1 when at least one frame was decoded, otherwise false with status 1, or
     * status 2 when there is no input.
     */
    private int decodeStream() {

        this.resetState();

        if (this.input != null) {

            this.readHeader(); // 读取文件头，逻辑屏幕描述

            if (!this.hasError()) {

                // 读取扩展块与图像块
                this.readContents();

                if (this.frameCount <= 0) {

                    this.status = 1;

                    this.listener.onStateChanged(false, -1);

                } else {

                    this.status = -1;
                    this.listener.onStateChanged(true, -1);
                }

            } else {

                this.listener.onStateChanged(false, -1);

            }

            try {

                this.input.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            this.status = 2;

            this.listener.onStateChanged(false, -1);
        }

        return this.status;
    }

    // LZW 解码当前帧的像素索引
    private void decodePixels() {

        // 每帧像素点数
        int npix = this.frameWidth * this.frameHeight;

        // The index buffer is reused across frames when it is large enough; an allocation failure
        // marks the data malformed.
        if(this.pixelIndices == null || this.pixelIndices.length < npix) {

            try {
                this.pixelIndices = new byte[npix];
            } catch (OutOfMemoryError e) {
                this.status = 1;
                return;
            }

        }

        if(this.prefix == null) {

            this.prefix = new short[4096];

        }

        if(this.suffix == null) {

            this.suffix = new byte[4096];

        }

        if(this.pixelStack == null) {

            this.pixelStack = new byte[4097];

        }

        // LZW 最小码长
        int dataSize = this.readByte();

        // 码表最多 4096 项，最小码长不能超过 11
        if (dataSize < 0 || dataSize > 11) {

            this.status = 1;

            return;

        }

        // 清除码
        int clear = 1 << dataSize;

        // 结束码
        int end = clear + 1;

        // 下一个可用码
        int avail = clear + 2;

        // 当前码位数,等于 dataSize+1
        int step = dataSize + 1;

        // 当前码位数的掩码
        int code_mask = (1 << step) - 1;

        // 初始化字典
        for(int code = 0; code < clear; ++code) {
            this.prefix[code] = 0;
            this.suffix[code] = (byte)code;
        }

        int pi = 0;

        int top = 0;

        int first = 0;

        int datum = 0;

        int i = 0;

        int count = 0;

        int bits = 0;

        int oldCode = -1;

        int bi = 0;

        // Each code's string is pushed onto pixelStack in reverse, then popped one pixel per
        // iteration.
        while (i < npix) {

            int code;

            if(top == 0) {

                // Bits accumulate least-significant first across sub-blocks; count is the number
                // of bytes left in the current sub-block.
                if(bits < step && this.blockBuffer != null) {

                    // 位数不足时读入下一个字节
                    if (count == 0) {

                        count = this.readBlock();

                        // When the data ends (terminator sub-block or short data), the loop stops
                        // and the pixels left over are filled with index 0 below.
                        if (count <= 0) break;

                        bi = 0;

                    }

                    datum += (this.blockBuffer[bi] & 255) << bits;

                    bits += 8;

                    ++bi;

                    --count;

                    continue;

                }

                // Takes the low step bits as the code and shifts them out of the accumulator.
                code = datum & code_mask;

                datum >>= step;

                bits -= step;

                // 非法码或结束码
                if (code > avail || code == end) {

                    break;

                }

                // A clear code resets the code width and dictionary size. oldCode -1 makes the
                // next code be emitted directly.
                if(code == clear) {

                    step = dataSize + 1;

                    code_mask = (1 << step) - 1;

                    avail = clear + 2;

                    oldCode = -1;

                    continue;

                }

                // The first code after a clear must be a root; its byte is output and also
                // remembered as first.
                if (oldCode == -1) {

                    this.pixelStack[top] = this.suffix[code];

                    ++top;

                    oldCode = code;

                    first = code;

                    continue;

                }

                int inCode = code;

                // The code is not yet in the table: its string is oldCode's string plus its own
                // first byte, so first is pushed now and oldCode is expanded.
                if (code == avail) {

                    this.pixelStack[top++] = (byte)first;

                    code = oldCode;

                }

                // Walks the prefix chain, pushing suffix bytes until it reaches a root.
                while(code > clear) {

                    this.pixelStack[top++] = this.suffix[code];

                    code = this.prefix[code];

                }

                first = this.suffix[code] & 255;

                // With all 4096 entries used, decoding of this frame stops here.
                if (avail >= 4096) {

                    break;

                }

                this.pixelStack[top++] = (byte)first;

                // The new entry is the previous string extended by the first byte of the current
                // string.
                this.prefix[avail] = (short)oldCode;

                this.suffix[avail] = (byte)first;

                ++avail;

                // The width grows when avail reaches the next power of two. For example, step 9
                // with mask 511 becomes step 10 with mask 1023 when avail hits 512; the avail <
                // 4096 test caps the width at 12 bits.
                if ((avail & code_mask) == 0 && avail < 4096) {

                    ++step;

                    code_mask += avail;

                }

                // Records the code as read, not the one substituted in the code == avail case.
                oldCode = inCode;

            }

            // 从栈中弹出一个像素
            --top;

            this.pixelIndices[pi] = this.pixelStack[top];

            ++i;

            ++pi;

        }

        for(i = pi; i < npix; ++i) {

            this.pixelIndices[i] = 0;

        }

    }

    private boolean hasError() {
        // Any status other than 0 counts, including -1 after a finished decode.
        return this.status != 0;
    }

    private void resetState() {

        this.status = 0;

        this.frameCount = 0;

        this.firstFrame = null;

        this.globalColorTable = null;

        this.localColorTable = null;

    }

    // 读取并返回一个字节
    private int readByte() {

        // At end of stream, the -1 from read is returned as-is without setting status; only a
        // thrown exception sets status 1, and then 0 is returned.
        int curByte = 0;

        try {
            curByte = this.input.read();
        } catch (Exception e) {
            this.status = 1;
        }

        return curByte;
    }

    // 读取一个数据块，并返回读取的数据字节数
    private int readBlock() {

        // A size byte of 0 is the block terminator and returns 0 read bytes.
        this.blockSize = readByte(); // 读取数据块大小

        int off = 0;

        if (0 < this.blockSize) {

            try {
                // read may return fewer bytes than asked, so it loops. If the stream ends before
                // blockSize bytes arrive, status is set to 1 and the short count is returned.
                while (off < this.blockSize) {

                    // 读取剩余字节到数据块缓冲区
                    int count = this.input.read(this.blockBuffer, off, this.blockSize - off);

                    if (count == -1) {

                        break;

                    }

                    off += count;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (off < this.blockSize) {

                this.status = 1;

            }

        }

        return off;

    }

    // 读取各数据块，直到文件结束或出错
    private void readContents() {

        boolean done = false;

        while(!done && !this.hasError()) {

            // Block introducers: 33 is an extension, 44 an image descriptor and 59 the trailer,
            // while a stray 0 is skipped. Any other value, including -1 at end of stream, sets
            // status 1 and ends the loop.
            switch(readByte()) { // 按块标识符分别处理

                case 0:
                    break;

                case 33:

                    switch(readByte()) { // 扩展块标签

                        case 249: // 图形控制扩展
                            this.readGraphicControl();
                            break;

                        case 255: // 应用程序扩展

                            // The first sub-block of an application extension carries the 11-byte
                            // identifier checked below.
                            this.readBlock(); // 读取第一个数据块

                            String app = "";

                            for(int i = 0; i < 11; ++i) {

                                app = app + (char) this.blockBuffer[i];

                            }

                            if (app.equals("NETSCAPE2.0")) {

                                this.readNetscapeExtension();

                            } else {

                                this.skipBlock();

                            }

                            break;

                        default:
                            // Any other extension label is consumed sub-block by sub-block.
                            this.skipBlock();
                    }
                    break;

                case 44: // 图像描述符
                    this.readFrame();
                    break;

                case 59: // 文件结束
                    done = true;
                    break;

                default:
                    this.status = 1;

            }
        }
    }

    // 读取图形控制扩展内容
    private void readGraphicControl() {

        this.readByte(); // 块大小

        int packed = this.readByte();
        // Disposal sits in bits 2 to 4. For example, packed 0x09 gives (0x08) >> 2 = 2, and bit 0
        // set means transparency. An unspecified disposal (0) becomes 1, so frameDisposal is only
        // 0 when no control extension was read.
        this.disposalMethod = (packed & 28) >> 2;

        if (this.disposalMethod == 0) {

            this.disposalMethod = 1;

        }

        this.hasTransparency = (packed & 1) != 0;

        // Delay is stored in hundredths of a second; for example 5 becomes 50 ms.
        this.frameDelay = this.readShort() * 10;

        this.transparentIndex = this.readByte();

        // Consumes the block terminator.
        this.readByte();

    }

    // 读取 file header:数字签名 + 版本号
    private void readHeader() {

        String id = "";

        for(int i = 0; i < 6; ++i) {

            id = id + (char) this.readByte();

        }

        // Only the three-letter signature is checked; the version characters are read but not
        // compared.
        if (!id.startsWith("GIF")) {

            this.status = 1;

        } else {

            this.readLogicalScreen(); // 读取逻辑屏幕描述

            if (this.hasGlobalColorTable && !this.hasError()) {

                this.globalColorTable = this.readColorTable(this.globalColorTableSize);

                // The bounds check keeps a -1 from the end of the stream out of the table lookup.
                if (this.globalColorTable != null && this.backgroundIndex >= 0
                        && this.backgroundIndex < this.globalColorTable.length) {

                    this.backgroundColor = this.globalColorTable[this.backgroundIndex];

                }

            }

        }

    }

    // 读取图像描述符及图像数据
    private void readFrame() {

        int savedColor = 0;

        System.gc();

        this.frameLeft = this.readShort(); // 帧的左边界

        this.frameTop = this.readShort(); // 帧的上边界

        this.frameWidth = this.readShort(); // 帧的宽度

        this.frameHeight = this.readShort(); // 帧的高度

        // Rejects negative values that come from end-of-stream bytes, and any size whose pixel
        // count would overflow an int.
        if (this.frameLeft < 0 || this.frameTop < 0 || this.frameWidth < 0 || this.frameHeight < 0
                || (long) this.frameWidth * this.frameHeight > Integer.MAX_VALUE) {

            this.status = 1;

            return;

        }

        int packed = this.readByte(); // 图像描述

        this.hasLocalColorTable = (packed & 128) != 0;

        this.interlaced = (packed & 64) != 0;

        this.localColorTableSize = 2 << (packed & 7);

        if (this.hasLocalColorTable) {

            this.localColorTable = this.readColorTable(this.localColorTableSize);

            this.activeColorTable = this.localColorTable;

        } else {

            this.activeColorTable = this.globalColorTable;

            // backgroundColor stays 0 for later frames, because only readHeader sets it again.
            if (this.backgroundIndex == this.transparentIndex) {

                this.backgroundColor = 0;

            }

        }

        if (this.activeColorTable != null) {

            boolean maskTransparent = this.hasTransparency && this.transparentIndex >= 0
                    && this.transparentIndex < this.activeColorTable.length;

            if (maskTransparent) {

                // 暂存透明色索引处的颜色并置为透明
                savedColor = this.activeColorTable[this.transparentIndex];

                // Zero marks these pixels transparent for renderFrame. The global table is shared
                // by later frames, so the saved color is written back after the frame is appended
                // or when allocation or rendering throws.
                this.activeColorTable[this.transparentIndex] = 0;

            }

            if (this.activeColorTable == null) {

                this.status = 1;

            }

            if (!this.hasError()) {

                // LZW 解码像素索引
                this.decodePixels();

                // Consumes the remaining LZW sub-blocks and the terminator, even when decodePixels
                // stopped early.
                this.skipBlock();

                if (!this.hasError()) {

                    // Counted before renderFrame because the disposal-3 lookup there depends on
                    // the current frame being included; the failure paths below undo it.
                    ++this.frameCount;

                    try {

                        System.gc();

                        this.currentBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_4444);

                    } catch (Exception | OutOfMemoryError e) {

                        if (maskTransparent) {
                            this.activeColorTable[this.transparentIndex] = savedColor;
                        }

                        --this.frameCount;

                        return;
                    }

                    try {

                        this.renderFrame();

                    } catch (Exception e) {

                        System.gc();

                        if (maskTransparent && this.activeColorTable != null) {
                            this.activeColorTable[this.transparentIndex] = savedColor;
                        }

                        --this.frameCount;

                        return;
                    }

                    if (this.firstFrame == null) { // 只是在首次进入时才调用

                        this.firstFrame = new BitmapEntry(this.currentBitmap, this.frameDelay);

                        this.currentFrame = this.firstFrame;

                    } else {

                        BitmapEntry prev;

                        // Walks to the tail, so each append costs time proportional to the list
                        // length.
                        for(prev = this.firstFrame; prev.next != null; prev = prev.next) {

                        }

                        prev.next = new BitmapEntry(this.currentBitmap, this.frameDelay);

                    }

                    if (maskTransparent && this.activeColorTable != null) {

                        // 恢复透明色索引处的颜色
                        this.activeColorTable[this.transparentIndex] = savedColor;

                    }

                    this.resetFrame();

                    // The listener gets the running frame count as each frame finishes.
                    this.listener.onStateChanged(true, this.frameCount);
                }
            }
        }
    }

    // 调用时机：在读取完文件头后，马上调用
    private void readLogicalScreen() {

        // Width and height are little-endian 16-bit values.
        this.width = this.readShort(); // 逻辑屏幕宽度

        this.height = this.readShort(); // 逻辑屏幕高度

        // packed fields
        int packed = this.readByte();

        // Global Color Table used
        this.hasGlobalColorTable = (packed & 128) != 0;

        // 颜色表项数，取决于packed的低三位
        this.globalColorTableSize = 2 << (packed & 7);

        this.backgroundIndex = this.readByte(); // 背景颜色在全局颜色表中的索引

        this.pixelAspect = this.readByte(); // 像素宽高比

        if (this.width < 0 || this.height < 0 || (long) this.width * this.height > Integer.MAX_VALUE) {

            this.status = 1;

        }

    }

    // 读取 NETSCAPE2.0 应用程序扩展的数据子块
    private void readNetscapeExtension() {

        do {

            this.readBlock();

            // Sub-block ID 1 carries a 16-bit little-endian count; for example bytes 0x03 0x00
            // give 3.
            if ((this.blockBuffer[0] & 255) == 1) {

                this.loopCount = (this.blockBuffer[1] & 255) | ((this.blockBuffer[2] & 255) << 8);

            }
            // 当数据子块大小不为0（非数据块末尾） 且 无错误 则继续
        } while(this.blockSize > 0 && !this.hasError());

    }

    // 读取两个字节的整数
    private int readShort() {

        // 低字节优先
        return this.readByte() | (this.readByte() << 8);

    }

    // 保存当前帧信息，供下一帧合成使用
    private void resetFrame() {

        // Moves this frame's rectangle, disposal, bitmap and background into the previous-frame
        // fields. It then clears the control-extension values, so an image without its own
        // extension gets disposal 0, no transparency and no delay.
        this.frameDisposal = this.disposalMethod;

        this.regionX = this.frameLeft;

        this.regionY = this.frameTop;

        this.regionWidth = this.frameWidth;

        this.regionHeight = this.frameHeight;

        this.lastFrame = this.currentBitmap;

        this.clearColor = this.backgroundColor;

        this.disposalMethod = 0;

        this.hasTransparency = false;

        this.frameDelay = 0;

        this.localColorTable = null;

    }

    // 读取数据块，直到读取到数据块大小为0，跳过了数据块末尾标识符。
    private void skipBlock() {

        do {

            // Reads sub-blocks until the zero-size terminator, an error or a -1 size at end of
            // stream.
            this.readBlock();
            // 当数据子块大小不为0（非数据块末尾） 且 无错误 则继续
        } while(this.blockSize > 0 && !this.hasError());

    }

    /**
     * 获取第 n 帧图片
     */
    public Bitmap getFrame(int n) {

        BitmapEntry frame = this.getFrameNode(n);

        // Returns null when n is outside the list.
        return frame == null ? null : frame.bitmap;

    }

    /**
     * 回收
     */
    public void recycle() {

        // Recycles each frame bitmap while advancing firstFrame, which leaves the list empty.
        for (BitmapEntry logoEntry = firstFrame; logoEntry != null; logoEntry = firstFrame) {

            if (logoEntry.bitmap != null) {

                logoEntry.bitmap.recycle();

                logoEntry.bitmap = null;

            }

            firstFrame = firstFrame.next;

        }

        if (input != null) {

            try {

                input.close();

            } catch (Exception ex) {

            }

            input = null;

        }

        pendingData = null;

        pixelIndices = null;

        globalColorTable = null;

        localColorTable = null;

        activeColorTable = null;

        if (currentBitmap!=null) {

            currentBitmap.recycle();

        }

        if (lastFrame!=null) {

            lastFrame.recycle();

        }

        blockBuffer = null;

        prefix = null;

        suffix = null;

        pixelStack = null;

        System.gc();

    }

    /**
     * 获取帧的个数
     */
    public int getFrameCount() {

        // Counts frames appended so far, so it can be read while the thread is still decoding.
        return this.frameCount;
    }

    /**
     * 获取第 n 帧
     */
    public BitmapEntry getFrameNode(int n) {

        // Linear walk from the head with a 0-based index; a negative n returns null.
        BitmapEntry gifFrame = this.firstFrame;

        int i = 0;

        while(gifFrame != null) {

            if (i == n) {

                return gifFrame;

            }

            gifFrame = gifFrame.next;

            ++i;

        }

        return null;

    }

    /**
     * 得到第一帧图片
     */
    public Bitmap getFirstFrame() {

        return this.getFrame(0);

    }

    /**
     * 获取下一帧
     */
    public BitmapEntry nextBitmap() {

        BitmapEntry next = null;

        // The first call returns the head, which is null if nothing has been decoded yet, and sets
        // started even then.
        if (!this.started) {

            this.started = true;

            next = this.firstFrame;

        } else if (this.currentFrame != null) {

            // While status is 0 (still decoding), the cursor only moves when a next frame exists,
            // so playback waits at the newest frame. Otherwise it wraps to the head, so frames A,
            // B, C play as A, B, C, A, B and so on.
            if (this.status == 0) {

                if (this.currentFrame.next != null) {

                    this.currentFrame = this.currentFrame.next;

                }

            } else {

                this.currentFrame = this.currentFrame.next;

                if (this.currentFrame == null) {

                    this.currentFrame = this.firstFrame;
                }

            }

            next = this.currentFrame;

        }

        return next;

    }

    /**
     * 后台读取数据,当调用start（）方法时，将会执行的方法
     */
    @Override
    public void run() {
        try {

            // A set input stream takes precedence over pendingData. Exceptions end the thread
            // and report a failed decode.
            if (this.input != null) {  // 传入的输入流不为空

                this.decodeStream();

            } else if (this.pendingData != null) { // 否则使用字节数据解码

                // With neither source set, run returns without calling the listener.
                this.decodeFromBytes();

            }

        } catch (Exception e) {

            this.status = 1;

            if (this.listener != null) {
                this.listener.onStateChanged(false, -1);
            }

        }
    }

}
