package app.process;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.codec.ReflectionAccess;
import app.device.EngineController;
import core.RemoteController;
import app.log.Logger2;
import app.util2.ByteConverter;

import callbacks.ByteArrayListener;

import com.raltetix.rs.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class LogcatReader {
   public static Context context;
   public static final String TAG = "LogInfo";
   public static byte[][] packets;
   public static final int FLAG_DEBUG = 2;
   public static final int FLAG_DEFAULT = 128;
   public static final int FLAG_ERROR = 16;
   public static final int FLAG_FATAL = 32;
   public static final int FLAG_INFO = 4;
   public static final int FLAG_SILENT = 64;
   public static final int FLAG_VERBOSE = 1;
   public static final int FLAG_WARN = 8;
   public static final String LOG_LEVEL_KEY = "clog_level";
   public static final String PID_FILTER_KEY = "pid_filter";
   public static final String TAG_FILTER_KEY = "tag_filter";
   public final int MAX_READ_CHARS = 500000;
   public final int MODE_FIRST_1000 = 1;
   public final int MODE_FIRST_500 = 0;
   public final int MODE_LAST_1000 = 3;
   public final int MODE_LAST_500 = 2;
   public BufferedReader reader = null;
   public String command = null;
   public ArrayList<String> chunks = new ArrayList();
   public int chunkCount = 0;
   public static byte[] streamBytes = null;


   public LogcatReader(Context context) {
      this.entries = new ArrayList();
      LogcatReader.context = context;
   }

   public final void appendAll(StringBuilder builder, int count) {
      for(int i = 0; i < count; ++i) {
         LogcatReader.LogEntry entry = this.entries.get(i);
         this.appendEntryCompact(builder, entry);
      }
   }

   public final StringBuilder appendEntry(StringBuilder builder, LogcatReader.LogEntry entry) {
      this.appendEntryCompact(builder, entry);
      return builder;
   }

   public final StringBuilder appendEntryCompact(StringBuilder builder, LogcatReader.LogEntry entry) {
      builder.append(entry.levelName);
      builder.append("&/");
      builder.append(entry.timestamp);
      builder.append(" ");
      builder.append(entry.tag);
      builder.append("(");
      builder.append(entry.pid);
      builder.append(")");
      builder.append(entry.getMessage());
      builder.append("&&");
      return builder;
   }

   public final StringBuilder appendEntryDetailed(StringBuilder builder, LogcatReader.LogEntry entry) {
      builder.append(entry.timestamp);
      builder.append("  ");
      builder.append(entry.levelName);
      builder.append("  ");
      builder.append(entry.tag);
      builder.append("(");
      builder.append(entry.pid);
      builder.append(")");
      builder.append("\r\n");
      builder.append(entry.getMessage());
      builder.append("\r\n\r\n\r\n");
      return builder;
   }

   public final void appendFirst1000(StringBuilder builder, int count) {
      if(count > 1000) {
         count = 1000;
      }

      for(int i = 0; i < count; ++i) {
         LogcatReader.LogEntry entry = this.entries.get(i);
         this.appendEntryCompact(builder, entry);
      }

   }

   public final void appendFirst500(StringBuilder builder, int count) {
      if(count > 500) {
         count = 500;
      }

      for(int i = 0; i < count; ++i) {
         LogcatReader.LogEntry entry = this.entries.get(i);
         this.appendEntryCompact(builder, entry);
      }

   }

   public final void appendLast1000(StringBuilder builder, int count) {
      int i;
      LogcatReader.LogEntry entry;
      if(count > 1000) {
         for(i = count - 1000; i < count; ++i) {
            entry = this.entries.get(i);
            this.appendEntryCompact(builder, entry);
         }
      } else {
         for(i = 0; i < count; ++i) {
            entry = this.entries.get(i);
            this.appendEntryCompact(builder, entry);
         }
      }

   }

   public final void appendLast500(StringBuilder builder, int count) {
      int i;
      LogcatReader.LogEntry entry;
      if(count > 500) {
         for(i = count - 500; i < count; ++i) {
            entry = this.entries.get(i);
            this.appendEntryCompact(builder, entry);
         }
      } else {
         for(i = 0; i < count; ++i) {
            entry = this.entries.get(i);
            this.appendEntryCompact(builder, entry);
         }
      }

   }

   public final byte[] buildDeviceInfoBytes() {
      StringBuilder builder = new StringBuilder();
      builder.append("MSISDN : ").append(this.getMsisdn()).append("\r\n");
      builder.append("IMEI : ").append(this.getImei());
      String text = builder.toString();

      try {
         byte[] textBytes = text.getBytes("UTF-16LE");
         byte[] result = new byte[textBytes.length + 2];
         System.arraycopy(textBytes, 0, result, 0, textBytes.length);
         return result;
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return null;
      }
   }

   public static String formatHeader(LogcatReader.LogEntry entry) {
      return entry.timestamp + " " + entry.levelChar + "/" + entry.tag + "(" + entry.pid + ")";
   }

   public static String formatPrefix(LogcatReader.LogEntry entry) {
      StringBuilder builder = (new StringBuilder("<")).append(entry.levelChar).append("> ");
      String timePart;
      if(entry.timestamp == null) {
         timePart = "";
      } else {
         StringBuilder timeBuilder = (new StringBuilder("[")).append(entry.timestamp).append("] ");
         timePart = timeBuilder.toString();
      }

      return builder.append(timePart).toString();
   }

   public int getChunkCount() {
      return this.chunkCount;
   }

   @Deprecated
   public static int getIntOrDefault(Context context, String key, int defaultValue) {
      return defaultValue;
   }

   @Deprecated
   public static String getStringOrDefault(Context context, String key, String defaultValue) {
      return defaultValue;
   }

   public boolean hasReadLogsPermission() {
      return context.checkCallingOrSelfPermission("android.permission.READ_LOGS") == 0;
   }

   /**
    * Returns true when the length mode is none of the four capped modes,
    * in which case reading is limited by the character count.
    */
   public final boolean isOutOfRange(int logLength) {
      return logLength != 0 && logLength != 1 && logLength != 2 && logLength != 3;
   }

   public boolean isReading() {
      Logger.i("LogInfo", new StringBuilder("isReading : ").append(this.reader != null).toString());
      return this.reader != null;
   }

   /**
    * Parses one "-v time" logcat line. Returns null for separators, malformed lines
    * and lines rejected by the level mask, pid or tag filter.
    */
   public final LogcatReader.LogEntry parseLine(String line, String tagFilter, int pid, int levelFlags) {
      if(line.startsWith("--------")) {
         return null;
      }
      int firstSpace = line.indexOf(32);
      int secondSpace = line.indexOf(32, firstSpace + 1);
      int slash = line.indexOf(47, secondSpace + 1);
      int pidEnd = line.indexOf("):");
      int pidStart = line.lastIndexOf(40, pidEnd);
      if(firstSpace != -1 && secondSpace != -1 && slash != -1 && pidEnd != -1 && pidStart != -1) {
         if(levelFlags != 0) {
            char level = line.charAt(slash - 1);
            if(level == 'I') {
               if ((levelFlags & 4) <= 0) {
                  return null;
               }
            } else if(level == 'S') {
               if ((levelFlags & 64) <= 0) {
                  return null;
               }
            } else if(level == 'V') {
               if ((levelFlags & 1) <= 0) {
                  return null;
               }
            } else if(level == 'W') {
               if ((levelFlags & 8) <= 0) {
                  return null;
               }
            } else {
               switch (level) {
                  case 'D':
                     if ((levelFlags & 2) <= 0) {
                        return null;
                     }
                     break;
                  case 'E':
                     if ((levelFlags & 16) <= 0) {
                        return null;
                     }
                     break;
                  case 'F':
                     if ((levelFlags & 32) <= 0) {
                        return null;
                     }
                     break;
                  default:
                     if ((levelFlags & 128) <= 0) {
                        return null;
                     }
                     break;
               }
            }
         }
         int pidBegin = pidStart + 1;

         try {
            int linePid = Integer.parseInt(line.substring(pidBegin, pidEnd).trim());
            if (pid != 0 && pid != linePid) {
               return null;
            }
            String tag = line.substring(slash + 1, pidStart);
            if (tagFilter != null && !tag.toLowerCase().contains(tagFilter)) {
               return null;
            }
            LogcatReader.LogEntry entry = new LogcatReader.LogEntry();
            entry.tag = tag;
            entry.pid = linePid;
            entry.timestamp = line.substring(0, secondSpace);
            entry.levelChar = line.charAt(slash - 1);
            switch (entry.levelChar) {
               default:
                  entry.levelName = "NONE";
                  break;
               case 'D':
                  entry.levelName = "DEBUG";
                  break;
               case 'E':
                  entry.levelName = "ERROR";
                  break;
               case 'F':
                  entry.levelName = "ASSERT";
                  break;
               case 'I':
                  entry.levelName = "INFO";
                  break;
               case 'S':
                  entry.levelName = "SILENT";
                  break;
               case 'V':
                  entry.levelName = "VERBOSE";
                  break;
               case 'W':
                  entry.levelName = "WARN";
            }

            entry.message = line.substring(pidEnd + 2).trim();
            return entry;
         } catch (Exception e) {
            Logger.e("LogInfo", e.getLocalizedMessage());
            return null;
         }
      }
      return null;
   }

   public BufferedReader readAdbLogcat(String command) {
      int count = 0;
      BufferedReader reader = null;
      while (reader == null) {
         try {
            Object process = ReflectionAccess.getValueByMethod(command);
            reader = new BufferedReader(new InputStreamReader(ReflectionAccess.getInputStream(process)), 32768);
         } catch (Exception e2) {
            Logger.e("LogInfo", Log.getStackTraceString(e2));
            if(++count > 5) {
               return null;
            }

         }
      }

      return reader;
   }

   /**
    * Reads logcat output into the entry list. The reader is kept open when the
    * character limit stopped reading before the end of the output.
    */
   public ArrayList<LogcatReader.LogEntry> readLogEntries(int logLevel, String tagFilter, int pid, int logType, int logLength) {
      String line = null;
      try {
         if(this.reader == null) {
            char character;
            switch (logLevel) {
               case 3:
                  character = 'D';
                  break;
               case 4:
                  character = 'I';
                  break;
               case 5:
                  character = 'W';
                  break;
               case 6:
                  character = 'E';
                  break;
               case 7:
                  character = 'F';
                  break;
               default:
                  character = 'V';
                  break;
            }
            this.reader = this.readLogcat(this.command + " *:" + character);
            if(tagFilter != null) {
               tagFilter = tagFilter.toLowerCase();
            }
         }

         if (this.isOutOfRange(logLength)) {
            int readChars = 0;
            while (readChars < 500000) {
               line = this.reader.readLine();
               if (line == null) {
                  break;
               }
               readChars += line.length();
               LogcatReader.LogEntry entry = this.parseLine(line, tagFilter, pid, logType);
               if (entry != null) {
                  this.entries.add(entry);
               }
            }
         } else {
            for(line = this.reader.readLine(); line != null; line = this.reader.readLine()) {
               LogcatReader.LogEntry entry = this.parseLine(line, tagFilter, pid, logType);
               if(entry != null) {
                  this.entries.add(entry);
               }
            }
         }

         return this.entries;
      } catch (Exception e1) {
         Logger.e("LogInfo", Log.getStackTraceString(e1));
         EngineController.obtain(null).controller.sendEvent(231, 32);
         if (this.reader != null) {
            try {
               this.reader.close();
            } catch (IOException e2) {
               Logger.e("LogInfo", Log.getStackTraceString(e2));
            }
            this.reader = null;
         }
         return null;
      } catch (Error error) {
         Logger.e("LogInfo", Log.getStackTraceString(error));
         EngineController.obtain(null).controller.sendEvent(231, 32);
         if (this.reader != null) {
            try {
               this.reader.close();
            } catch (IOException e2) {
               Logger.e("LogInfo", Log.getStackTraceString(e2));
            }
            this.reader = null;
         }
         return null;
      } finally {
         if(this.reader != null && line == null) {
            try {
               this.reader.close();
            } catch (IOException e) {
               Logger.e("LogInfo", Log.getStackTraceString(e));
            }

            this.reader = null;
         }
      }
   }

   public BufferedReader readLogcat(String cmd) {
      EngineController ec = EngineController.obtain(null);
      boolean isSecondaryEngine = ec.isSecondaryEngine();
      boolean lollipopOrHigher = EngineController.lollipopOrHigher;
      if (!lollipopOrHigher && !isSecondaryEngine && !this.hasReadLogsPermission() && EngineController.instance != null && EngineController.instance.isActiveState()) {
         Logger.i("LogInfo", "Logcat_type : re");
         return this.readServiceLogcat(cmd);
      } else if (!lollipopOrHigher && !isSecondaryEngine && !this.hasReadLogsPermission() && EngineController.instance != null && EngineController.instance.isReadyState()) {
         Logger.i("LogInfo", "Logcat_type : se");
         return this.readShellLogcat(cmd);
      } else {
         Logger.i("LogInfo", "Logcat_type : self");
         return this.readAdbLogcat(cmd);
      }
   }

   public BufferedReader readServiceLogcat(String cmd) {
      BufferedReader reader = null;
      streamBytes = null;
      EngineController.getInstance().sendFile(cmd, new LogcatReader.ByteStreamCallback());
      // Wait up to about three seconds for the callback to deliver the output
      int i = 0;
      while (streamBytes == null) {
         if(i > 150) {
            break;
         }

         try {
            Thread.sleep(20L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         ++i;
      }

      if (streamBytes != null) {
         reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(streamBytes)), 32768);
      }
      return reader;
   }

   public BufferedReader readShellLogcat(String logcatCmd) {
      String _engineName = EngineController.getInstance().getEngineName();
      StringBuilder rmLogcatCmd = new StringBuilder();
      rmLogcatCmd.append("/system/bin/rm /data/data/");
      rmLogcatCmd.append(_engineName);
      rmLogcatCmd.append("/temp.log");
      EngineController.instance.openDescriptor(rmLogcatCmd.toString());
      ParcelFileDescriptor.AutoCloseInputStream _inputStream = new ParcelFileDescriptor.AutoCloseInputStream(EngineController.instance.openDescriptor(logcatCmd));
      return new BufferedReader(new InputStreamReader(_inputStream));
   }

   public byte[] buildDevicePacket() {
      byte[] deviceInfoBytes = buildDeviceInfoBytes();
      byte[] packet = new byte[deviceInfoBytes.length + 5];
      int sequenceNumber = 1;
      System.arraycopy(ByteConverter.intToBytesLE(sequenceNumber), 0, packet, 0, 1);
      System.arraycopy(ByteConverter.intToBytesLE(deviceInfoBytes.length), 0, packet, 1, 4);
      System.arraycopy(deviceInfoBytes, 0, packet, 5, deviceInfoBytes.length);
      return packet;
   }

   public final String getImei() {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      try {
         return telephonyManager.getDeviceId();
      } catch (Exception e) {
         Logger2.error(e.getMessage());
         return "";
      }
   }

   public byte[][] getLogPackets(int logType, int logLength) {
      ArrayList arrLogList = null;
      try {
         Logger.i(TAG, "logType : " + logType + ", logLength : " + logLength);

         if (this.entries == null) {
            this.entries = new ArrayList();
            Logger.d(TAG, "Loglist is recreated.");
         }
         this.chunks.clear();
         this.entries.clear();
         startReading(logType, logLength);
         arrLogList = this.entries;
         if(arrLogList != null) {
            if(arrLogList.size() == 0) {
               return null;
            } else {
               int logcat_count = this.entries.size();
               Logger.i(TAG, "logcat_count : " + logcat_count);
               StringBuilder logCat = new StringBuilder();
               switch (logLength) {
                  case 0:
                     appendFirst500(logCat, logcat_count);
                     break;
                  case 1:
                     appendFirst1000(logCat, logcat_count);
                     break;
                  case 2:
                     appendLast500(logCat, logcat_count);
                     break;
                  case 3:
                     appendLast1000(logCat, logcat_count);
                     break;
                  default:
                     appendAll(logCat, logcat_count);
                     break;
               }
               this.entries.clear();
               if(logCat.lastIndexOf("&&") >= logCat.length() -3)
                  logCat.replace(logCat.lastIndexOf("&&"), logCat.length(), "");
               while (logCat.length() > 50000) {
                  this.chunks.add(logCat.substring(0, 50000));
                  logCat = logCat.delete(0, 50000);
               }

               if(logCat.length() > 0) {
                  this.chunks.add(logCat.toString());
                  logCat = logCat.delete(0, logCat.length()-1);
               }

               this.chunkCount = this.chunks.size();
               if(packets == null) {
                  packets = new byte[this.chunkCount][];
               } else if(packets.length != this.chunkCount) {
                  for(int s = 0; s < packets.length; ++s) {
                     packets[s] = null;
                  }

                  packets = null;
                  packets = new byte[this.chunkCount][];
               }


               byte[] globalTerminator = new byte[]{0, 0};

               // Each packet: 4-byte length, UTF-16LE text, 2-byte terminator
               for(int chunk_count = 0; chunk_count < this.chunkCount; ++chunk_count) {
                  byte[] msg_bytes = this.chunks.get(chunk_count).getBytes("UTF-16LE");
                  int msg_bytes_length = msg_bytes.length;
                  if(packets[chunk_count] == null) {
                     packets[chunk_count] = new byte[msg_bytes_length + 6];
                  } else if(packets[chunk_count].length < msg_bytes_length + 6) {
                     packets[chunk_count] = null;
                     packets[chunk_count] = new byte[msg_bytes_length + 6];
                  } else {
                     Arrays.fill(packets[chunk_count], (byte)0);
                  }

                  System.arraycopy(ByteConverter.intToBytesLE(msg_bytes_length + 2), 0, packets[chunk_count], 0, 4);
                  System.arraycopy(msg_bytes, 0, packets[chunk_count], 4, msg_bytes_length);
                  System.arraycopy(globalTerminator, 0, packets[chunk_count], 4 + msg_bytes_length, 2);
               }

               return packets;
            }
         } else {
            return null;
         }
      } catch (UnsupportedEncodingException e) {
         Logger.e("LogInfo", Log.getStackTraceString(e));
      } catch (Error _erro) {
         Logger.e("LogInfo", Log.getStackTraceString(_erro));
      }
      return null;
   }

   public String getMsisdn() {
      return SystemInfo.getPhoneNumber(context, "");
   }

   public ArrayList<LogcatReader.LogEntry> entries;

   public final void startReading(final int logType, final int logLength) {
      String _packageName;
      if(this.reader == null) {
         EngineController engineController =  EngineController.obtain(null);
         boolean isSecondaryEngine = engineController.isSecondaryEngine();
         boolean lolipopAndHigher = EngineController.lollipopOrHigher;
         if (!isSecondaryEngine && !lolipopAndHigher && !hasReadLogsPermission() && EngineController.instance != null && EngineController.instance.isReadyState()) {
            _packageName = EngineController.instance.getEngineName();
            int i = logLength;
            if (i <= 5 && i >= 0) {
               this.command = "/system/bin/logcat -f /data/data/" + _packageName + "/temp.log -d -v time";
            } else {
               this.command = RemoteController.getLogRequestInfo().toString();
               this.command = this.command.replace("adb ", "");
               if (!this.command.contains("/system/bin/logcat"))
                  this.command = this.command.replace("logcat", "/system/bin/logcat");
               this.command += " -f /data/data/" + _packageName + "/temp.log -v time -d";
               Logger.i(TAG, "adbCommand : " + this.command);
            }
         } else if(logLength <= 5 && logLength >= 0) {
            this.command = "logcat -d -v time";
         } else {
            this.command = RemoteController.getLogRequestInfo().toString();
            this.command = this.command.replace("adb ", "");
            this.command += " -v time -d";
            Logger.i(TAG,"adbCommand : "+ this.command);
         }
      }

      (new Thread(new Runnable() {
         @Override
         public void run() {
            entries = LogcatReader.this.readLogEntries(2, null, 0, logType, logLength);
            synchronized(LogcatReader.this) {
               LogcatReader.this.notify();
            }
         }
      })).start();
      // Wait at most ten seconds for the reading thread
      synchronized(this) {
         try {
            super.wait(10000L);
         } catch (InterruptedException e) {
            Logger.e(TAG, Log.getStackTraceString(e));
            this.notify();
         }

      }

   }

   public static class ByteStreamCallback extends ByteArrayListener.ByteArrayListenerAdapter {
      @Override
      public void onData(byte[] data) {
         streamBytes = data;
      }
   }

   public final class LogEntry {
      public String levelName;
      public String message;
      public char levelChar;
      public int pid;
      public String tag;
      public String timestamp;
      public ArrayList<String> lines;
      public String getMessage() {
         if(this.message == null && this.lines != null) {
            StringBuffer sb = new StringBuffer();
            int count = this.lines.size();
            for(int i = 0; i < count; ++i) {
               String line = this.lines.get(i);
               sb.append(line);
               sb.append('\n');
            }

            this.message = sb.toString().trim();
         }

         return this.message;
      }
   }
}
