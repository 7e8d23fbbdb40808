/*
 * Builds upload packets for a program from a .bmp or .dat file found in the directory named by the
 * application's currentSong. Each build method locates the file, reads it whole and prepends a
 * header carrying the program id and a little-endian length. It then appends an XOR checksum of
 * the header plus the data. The length field counts headerSize + data.size, where headerSize
 * equals the header bytes plus the one checksum byte, so the field matches the full packet size.
 */
package app.ble

import com.facebook.FacebookSdk
import timber.log.Timber
import com.quaritec.ulove2.raynet.globalPool
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.experimental.xor
class ProgramFileLoader {

    @Throws(IOException::class)
    fun buildBmpPacket(programId: Int) : ByteArray {
        val bmpFileName = findBmpFile(programId)
        val inputStream = FileInputStream(bmpFileName)
        Timber.d("FileSize :  ${inputStream.available()}")
        val headerSize = 8
        val byteArray = inputStream.available()
        var data = inputStream.readBytes()
        inputStream.close()
        // With 1000 data bytes, the length is 1008, sent as F0 03 00 00, and the packet is 7 +
        // 1000 + 1 = 1008 bytes.
        var header = byteArrayOf(
            0xC1.toByte(),
            0x0B.toByte(),
            programId.toByte(),
            ((headerSize + data.size).toByte()).toInt().and(0xFF).toByte(),
            ((headerSize + data.size shr 8).toByte()).toInt().and(0xFF).toByte(),
            ((headerSize + data.size shr 16).toByte()).toInt().and(0xFF).toByte(),
            ((headerSize + data.size shr 24).toByte()).toInt().and(0xFF).toByte()
        )

        Timber.d("ByteArraySize : ${data.size}")
        var result = header + data
        return result + checksum(result)
    }

    @Throws(IOException::class)
    fun buildDatPacket(programId: Int) : ByteArray {
        val datFileName = findDatFile(programId)
        val inputStream = FileInputStream(datFileName)
        Timber.d("FileSize :  ${inputStream.available()}")
        val headerSize = 6
        val byteArray = inputStream.available()
        var data = inputStream.readBytes()
        inputStream.close()
        // Only two length bytes are sent, so a length above 65535 keeps just its low 16 bits.
        var header = byteArrayOf(
            0xC4.toByte(),
            0x0A.toByte(),
            programId.toByte(),
            ((headerSize + data.size).toByte()).toInt().and(0xFF).toByte(),
            ((headerSize + data.size shr 8).toByte()).toInt().and(0xFF).toByte()
        )

        Timber.d("ByteArraySize : ${data.size}")
        var result = header + data
        return result + checksum(result)
    }

    /**
     * XORs every byte, starting from byte 0; for example, C1 and 0B give CA. An empty array throws
     * on byteArray[0].
     */
    fun checksum(byteArray: ByteArray): Byte {
        var i = 0
        var c = byteArray[0]

        for (index in byteArray.indices) {
            if (index > 0) {
                c = c xor byteArray[index]
                i = index
            }
        }
        Timber.d("Checksum ${c.toInt()} $i")
        return c
    }

    private fun findBmpFile(programId: Int) : String{
        // The application context must be a globalPool, otherwise the cast throws
        // ClassCastException.
        val currentSong=(FacebookSdk.getApplicationContext() as globalPool).currentSong;
        var file =  File(currentSong);
        try {
            // list() returns null when the path is not a directory or cannot be read, and the
            // search is then skipped.
            if(file.list()!=null){
                for(name in file.list()){
                    Timber.d("FileSize bmp ${(FacebookSdk.getApplicationContext() as globalPool).currentSong}$name");
                    // Matching is by substring, and the first listed name wins; File.list gives no
                    // guaranteed order.
                    if(name.contains("program_${programId}ui.bmp")){
                        // The name is appended directly, so currentSong must end with a path
                        // separator.
                        return "${(FacebookSdk.getApplicationContext() as globalPool).currentSong}$name";
                    }
                }
            }
        } catch (e: IOException) {
            Timber.d("FileNotFound "+e.toString());
            e.printStackTrace();

        }
        Timber.d("FileNotFound returned empty bmp");
        return "";
    }

    private fun findDatFile(programId: Int) : String{
        val currentSong=(FacebookSdk.getApplicationContext() as globalPool).currentSong;
        var file =  File(currentSong);
        try {
            if(file.list()!=null){
                for(name in file.list()){
                    Timber.d("FileSize dat ${(FacebookSdk.getApplicationContext() as globalPool).currentSong}$name");
                    if(name.contains("program_${programId}.dat")){
                        return "${(FacebookSdk.getApplicationContext() as globalPool).currentSong}$name";
                    }
                }
            }
        } catch (e: IOException) {
            Timber.d("FileNotFound "+e.toString());
            e.printStackTrace();

        }
        Timber.d("FileNotFound returned empty dat");
        return "";
    }
}
