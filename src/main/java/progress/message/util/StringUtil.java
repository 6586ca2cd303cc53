package progress.message.util;

public final class StringUtil
{
  /**
   * The bytes that writeUTF writes for s: its 2-byte length, then one byte for each char from
   * 0x0001 to 0x007F, three above 0x07FF, and two for the rest (0x0000 included).
   */
  public static int lengthUTF(String s)
  {
    int size = 2;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      size += (c >= 0x0001 && c <= 0x007F) ? 1 : (c > 0x07FF ? 3 : 2);
    }
    return size;
  }
}
