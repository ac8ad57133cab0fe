/*
 * Parses command-line arguments into one of three commands that add, remove or describe account
 * entries. run builds fresh command objects on each call and tests each against the first
 * argument. A matching command prints its own help when the argument count is wrong, or runs
 * otherwise. main turns the returned status into the process exit code.
 */
package nl.cyrofen.datamining.amex;

import java.io.PrintStream;

import nl.cyrofen.cea.encryption.CryptException;
import nl.cyrofen.cea.logging.SimpleLogger;

public class AmexUi {
  /**
   * Exit status returned by run; it becomes I_NOK only when a command throws CryptException.
   */
  static final int I_OK = 0;
  static final int I_NOK = 1;

  /**
   * run relies on this order: isCommand picks the command from the first argument, isComplete
   * checks the argument count, and run is called only after both pass.
   */
  interface UiCommand {
	boolean isCommand(String[] p_cmdline);
	void showHelp(PrintStream p_out);
	boolean isComplete(String[] p_cmdline);
	void run(PrintStream p_out, String[] p_cmdline) throws CryptException;
  }

  static class UiHelp implements UiCommand {
	public static final String STR_CMD = "-help";
	static final String[] STR_CMDS = {"-help",
		"?",   "/?",   "-?",   "--help"
	};
	/**
	 * Commands whose help is printed before this command's own; null skips them.
	 */
	UiCommand[] d_cmdArr = null;
	public UiHelp(UiCommand[] p_cmdArr) {
	  d_cmdArr = p_cmdArr;
	}

    public boolean isCommand(String[] p_cmdLine) {
      // An empty argument list selects help, so starting with no arguments prints all the usage
      // text.
      if (0 == p_cmdLine.length) return true;
      return AmexUi.isCommand(p_cmdLine, STR_CMDS);
    }

    public boolean isComplete(String[] p_cmdLine) {
      return true;
	}

    public void run(PrintStream p_out, String[] p_cmdLine) {
    	if (null != d_cmdArr) {
          for (int iCmd = 0; iCmd < d_cmdArr.length; ++ iCmd) {
            d_cmdArr[iCmd].showHelp(p_out);
          }
    	}
    	showHelp(p_out);
    	p_out.flush();
    }

    public void showHelp(PrintStream p_out) {
      AmexUi.showHelp(p_out, new String[] {
    	"Syntax:",
    	" -help",
    	"Effects:",
    	"  Display the usage help text.",
      });
    }
  }

  static class UiSet implements UiCommand {
	public static final String STR_CMD = "-set";
	static final String[] STR_CMDS = {"-set",
		"-add", "-setuser", "-adduser"
	};

    public boolean isCommand(String[] p_cmdLine) {
      return AmexUi.isCommand(p_cmdLine, STR_CMDS);
    }
    
    public boolean isComplete(String[] p_cmdLine) {
      // Only the array's length is used, so exactly four tokens such as "-add 7 bob secret" count
      // as complete; three or five tokens print help instead.
      String[] cmdComplete = {STR_CMD, "uid", "usr", "pwd"};
      return p_cmdLine.length == cmdComplete.length;
	}

    public void run(PrintStream p_out, String[] p_cmdLine) throws CryptException {
      AmexIni ini = new AmexIni(new SimpleLogger(p_out), ".");
      // Pre-increment reads tokens 1, 2 and 3 and skips the command word at index 0.
      int i = 0;
      String strUid = p_cmdLine[++ i];
      String strUsr = p_cmdLine[++ i];
      String strPwd = p_cmdLine[++ i];
      ini.setUser(strUid, strUsr, strPwd);
      p_out.println("account set: " + strUid + "=" + strUsr);
    }

    public void showHelp(PrintStream p_out) {
      AmexUi.showHelp(p_out, new String[] {
    	"Syntax:",
    	" -set <universal-id> <username> <password>",
    	"Effects:",
    	"  Sets (or overwrites an existing) account specification.",
      });
    }
  }

  static class UiDel implements UiCommand {
    public static final String STR_CMD = "-del";

    public boolean isCommand(String[] p_cmdLine) {
      return AmexUi.isCommand(p_cmdLine, STR_CMD);
    }
    
    public boolean isComplete(String[] p_cmdLine) {
      // The command word plus exactly one id.
      return p_cmdLine.length == 2;
	}

    public void run(PrintStream p_out, String[] p_cmdLine) throws CryptException {
      AmexIni ini = new AmexIni(new SimpleLogger(p_out), ".");
      ini.delUser(p_cmdLine[1]);
      p_out.println("account removed: " + p_cmdLine[1]);
    }

    public void showHelp(PrintStream p_out) {
      AmexUi.showHelp(p_out, new String[] {
        "Syntax:",
        " -del <universal-id>",
        "Effects:",
        "  Removes the given account specification.",
      });
    }
  }

  static boolean isCommand(String[] p_cmdLine, String[] p_cmds) {
	for (int i = 0; i < p_cmds.length; ++ i) {
	  if (isCommand(p_cmdLine, p_cmds[i])) return true;
	}
	return false;
  }

  /**
   * Compares only the first token and ignores case, so "-SET" matches "-set"; null or empty input
   * and a null first token never match.
   */
  static boolean isCommand(String[] p_cmdLine, String p_cmd) {
    if (null == p_cmdLine) return false;
    if (0 == p_cmdLine.length) return false;
    if (null != p_cmdLine[0]) {
      return p_cmdLine[0].equalsIgnoreCase(p_cmd);
    }
    return false;
  }

  static void showHelp(PrintStream p_out, String[] p_lines) {
    for (int iLineNr = 0; iLineNr < p_lines.length; ++ iLineNr) {
      p_out.println(p_lines[iLineNr]);
    }
  }

  public static int run(String[] p_cmdLine, PrintStream p_out) {
    int result = I_OK;
    UiCommand d_cmdSet = new UiSet();
    UiCommand d_cmdDel = new UiDel();
    UiCommand[] d_cmds = {d_cmdSet, d_cmdDel};
    UiCommand d_cmdHelp = new UiHelp(d_cmds);
    UiCommand[] d_cmdArr = {d_cmdSet, d_cmdDel, d_cmdHelp};
    UiCommand cmd;
    // The loop does not stop at a match, but the command words differ, so at most one command
    // matches; an unrecognised first token runs nothing and still returns I_OK.
    for (int iCmd = 0; iCmd < d_cmdArr.length; ++ iCmd) {
      cmd = d_cmdArr[iCmd];
      if (cmd.isCommand(p_cmdLine)) {
    	if (!cmd.isComplete(p_cmdLine)) {
          cmd.showHelp(p_out);
    	} else {
    		try {
              cmd.run(p_out, p_cmdLine);
    		} catch (CryptException e) {
			  // The failure is logged to the same stream and sets the exit status to I_NOK.
			  new SimpleLogger(p_out).printStackTrace(e);
			  result = I_NOK;
			}
    	}
        p_out.flush();
      }
    }
    return result;
  }

  public static final void main(String[] args) {
	String[] strBanner = {"", "(c) 2007 Sample Co, a Demo Group company", ""};
    showHelp(System.out, strBanner);
    System.exit(run(args, System.out));
  }
}
