/*
 * Checks the text that two Version classes print from main, by capturing System.out around each
 * call.
 */
package progress.message.zclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class VersionTest
{
  private static String run(Consumer<String[]> main)
  {
    // Swaps System.out for an autoflushing buffer and restores it in finally, even if main throws,
    // so later output goes to the real console.
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      main.accept(new String[0]);
    } finally {
      System.setOut(out);
    }
    // Carriage returns are dropped so the expected strings also match where the line separator is
    // CRLF.
    return buf.toString().replace("\r", "");
  }

  @Test
  void sdfVersionPrintsItsFigures()
  {
    assertEquals("MAJOR_VERSION=14\nMINOR_VERSION=0.8\nBUILD_NUMBER=603\n", run(com.bradetec.sdf.Version::main));
  }

  @Test
  void zclientVersionPrintsItsFiguresAndRevision()
  {
    assertEquals("MAJOR_VERSION=14\nMINOR_VERSION=0.8\nBUILD_NUMBER=603\nREVISION=bbbb1b038e4794355cb8803a005bacb7a3e13fac\n", run(Version::main));
  }
}
