/*
 * Converts between byte arrays and upper-case hexadecimal text, as a spaced string, a per-byte
 * list or one byte, and turns a hex string into at least eight binary digits; the methods keep no
 * state.
 */
package app.ble

import java.util.Locale

class HexUtils {

    fun bytesToHexString(byteArray: ByteArray) : String {
        var sbf = StringBuilder()
        for (b in byteArray) {
            sbf.append(String.format("%02X", b))
            sbf.append(" ")
        }
        // Each byte gives two digits and a space, so bytes 0x0A and 0xFF become "0A FF" once trim
        // drops the final space.
        return sbf.toString().trim { it <= ' ' }.uppercase(Locale.US)
    }

    fun hexToBinary(hex:String) : String{

        val i = hex.toInt(16)

        // left-pad the binary form to 8 digits with zeros
        return String.format("%8s", Integer.toBinaryString(i)).replace(' ', '0')
    }

    fun bytesToHexList(byteArray: ByteArray): ArrayList<String> {
        val sbf = ArrayList<String>()
        for (b in byteArray) {
            sbf.add(String.format("%02X", b))
        }
        return sbf
    }

    fun byteToHex(b:Byte):String {
        return String.format("%02X", b).uppercase(Locale.US)
    }

    fun hexStringToBytes(src: String): ByteArray {
        var s = src.trim { it <= ' ' }.replace(" ", "")
        s = s.uppercase(Locale.US)
        val len = s.length
        // With an odd number of digits the last one is dropped, and any non-hex character makes
        // Integer.decode throw.
        val result = ByteArray(len / 2)
        var i = 0
        while (i < len / 2) {
            val h = s.substring((2 * i), (2 * i + 1))
            val l = s.substring((2 * i + 1), (2 * i + 2))
            val a = Integer.decode("0x$h$l") and 0xFF
            val b = a.toByte()
            result[i] = b
            i++
        }
        return result
    }



}
