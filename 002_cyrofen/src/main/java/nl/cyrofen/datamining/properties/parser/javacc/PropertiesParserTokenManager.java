/*
 * Turns characters from a JavaCharStream into Token objects, one per getNextToken call, using the
 * matcher for the lexical state held in curLexState. In state 0 a chain of
 * jjMoveStringLiteralDfa*_0 steps tries the fixed keywords listed in jjstrLiteralImages, tracking
 * the still-possible ones as a bit mask of token kinds, and hands off to the jjMoveNfa_0 automaton
 * when a keyword fails or could be extended into a longer word; states 1 and 2 have smaller
 * matchers for value text, backslash escapes, line continuations, commas and semicolons. Every
 * matcher reads ahead through curChar and records the longest match so far in jjmatchedKind and
 * jjmatchedPos, so getNextToken backs the stream up to the end of that match and then returns a
 * token, skips kinds 1 and 2, or throws TokenMgrError. The NFA loops share the jjstateSet,
 * jjrounds and jjround scratch fields. Every jjnewLexState entry is -1, so no token changes the
 * lexical state; only the constructor, ReInit and SwitchTo set it.
 */
package nl.cyrofen.datamining.properties.parser.javacc;

/** Token Manager. */
public class PropertiesParserTokenManager implements PropertiesParserConstants
{

  /** Debug output. */
  public  java.io.PrintStream debugStream = System.out;
  /** Set debug output. */
  public  void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
private final int jjMoveStringLiteralDfa0_3()
{
   return 1;
}
/**
 * Called when keyword matching in lexical state 0 fails after pos + 1 characters, with active
 * holding one bit per keyword still possible at that point (bit n for token kind n). It returns
 * the NFA state from which jjMoveNfa_0 can go on matching a non-keyword word that shares the
 * characters already read, or -1 when none does, and records kind 15 as a one-character fallback
 * so the token is never empty. Example: active 0x810 has bits 4 and 11, the kinds whose images are
 * "title" and "time".
 */
private final int jjStopStringLiteralDfa_0(int pos, long active)
{
   switch (pos)
   {
      // At pos 0 only the first letter has been read. The masks are the groups chosen by
      // jjMoveStringLiteralDfa0_0: 0x20 for 'd', 0x810 for 't', 0x580 for 'h', 0x7200 for 'p' and
      // 0x40 for 's'. Each group maps to an NFA state that expects the second letter of
      // non-keyword words with the same first letter: 35 expects 'i', 72 'i', 584 'o' and 58 'u'.
      // Kind 15 is set here unconditionally because jjmatchedPos is still 0 from getNextToken.
      case 0:
         if ((active & 0x20L) != 0L)
         {
            jjmatchedKind = 15;
            return 35;
         }
         if ((active & 0x810L) != 0L)
         {
            jjmatchedKind = 15;
            return 72;
         }
         // The three help keywords give -1: state 0 of the NFA starts no word with 'h', so after a
         // failed "h..." only the one-character kind 15 fallback remains.
         if ((active & 0x580L) != 0L)
         {
            jjmatchedKind = 15;
            return -1;
         }
         if ((active & 0x7200L) != 0L)
         {
            jjmatchedKind = 15;
            return 584;
         }
         if ((active & 0x40L) != 0L)
         {
            jjmatchedKind = 15;
            return 58;
         }
         return -1;
      // From pos 1 on, kind 15 is recorded only while jjmatchedPos is still 0. A keyword already
      // recorded further on, such as "paragraph" at pos 8 while "paragraph.prefix" is being tried,
      // is therefore kept instead of being replaced by the one-character fallback.
      case 1:
         if ((active & 0x77e0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         // Only "title" and "time" are left after "ti"; they continue at NFA state 71, which
         // expects the next 't' of the NFA word that passes through state 68 after "title".
         if ((active & 0x810L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return 71;
         }
         return -1;
      // After three characters only "title" (0x10) still has an NFA continuation, state 70, which
      // expects 'l'. Every other active bit returns -1 with the kind 15 fallback.
      case 2:
         if ((active & 0x10L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return 70;
         }
         // Example of the -1 case: "helm" keeps 0x580 through "hel", fails on 'm' in
         // jjMoveStringLiteralDfa3_0, and arrives here with pos 2. Kind 15 is recorded at pos 0
         // and -1 is returned, so jjMoveNfa_0 runs one empty round and returns 4; getNextToken
         // then backs up 3 characters and emits "h" alone.
         if ((active & 0x7fe0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 3:
         if ((active & 0x10L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return 69;
         }
         if ((active & 0x7fe0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 4:
         if ((active & 0x77e0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         if ((active & 0x10L) != 0L)
         {
            return 68;
         }
         return -1;
      case 5:
         if ((active & 0x77e0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 6:
         if ((active & 0x77e0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      // From here the masks shrink as keywords end. "section" (bit 6, 0x40) has 7 characters and
      // completes in jjMoveStringLiteralDfa6_0, so from pos 7 on 0x77e0 loses that bit and becomes
      // 0x77a0.
      case 7:
         if ((active & 0x77a0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 8:
         if ((active & 0x77a0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      // 0x75a0 is 0x77a0 without 0x200: "paragraph" (9 characters) was recorded at pos 8, and only
      // its longer paragraph.prefix forms can still be open past it.
      case 9:
         if ((active & 0x75a0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      // 0x74a0 drops 0x100, because "help.usage" (10 characters) ends at pos 9.
      case 10:
         if ((active & 0x74a0L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      // 0x7400 drops 0x80 and 0x20: "help.detail" and "description" both have 11 characters and
      // end at pos 10, leaving "help.troubleshooting" and the three paragraph.prefix keywords.
      case 11:
         if ((active & 0x7400L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 12:
         if ((active & 0x7400L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 13:
         if ((active & 0x7400L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 14:
         if ((active & 0x7400L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 15:
         if ((active & 0x7400L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      // 0x3400 drops 0x4000: "paragraph.prefix" (16 characters) is recorded at pos 15 while longer
      // forms continue.
      case 16:
         if ((active & 0x3400L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 17:
         if ((active & 0x3400L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 18:
         if ((active & 0x3400L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 19:
         if ((active & 0x3400L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      // 0x3000 drops 0x400: "help.troubleshooting" (20 characters) ends at pos 19.
      case 20:
         if ((active & 0x3000L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 21:
         if ((active & 0x3000L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      // Only 0x1000 is left once "paragraph.prefix.title" (22 characters) ends at pos 21. From pos
      // 5 on no mask returns an NFA state, so a failure falls back to kind 15 unless a shorter
      // keyword was already recorded.
      case 22:
         if ((active & 0x1000L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 23:
         if ((active & 0x1000L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 24:
         if ((active & 0x1000L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      case 25:
         if ((active & 0x1000L) != 0L)
         {
            if (jjmatchedPos == 0)
            {
               jjmatchedKind = 15;
               jjmatchedPos = 0;
            }
            return -1;
         }
         return -1;
      // The longest keyword, "paragraph.prefix.helpdetail", completes at pos 26, and the last stop
      // call uses pos 25, so no keyword can still be open here.
      default :
         return -1;
   }
}
/**
 * Hands a failed keyword attempt to the NFA: the stop table picks the resume state and records the
 * fallback kind, and the NFA starts at pos + 1 with curChar, the character the keyword step
 * rejected. If the stop table gives -1, jjMoveNfa_0 runs one round with no states and returns pos
 * + 2, and getNextToken backs up to the recorded match.
 */
private final int jjStartNfa_0(int pos, long active)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active), pos + 1);
}
/**
 * Records a keyword of the given kind ending at 0-based pos and returns its length pos + 1. No
 * character past it has been read, so getNextToken needs no backup for this match; for example
 * "time" stops at pos 3 and returns 4, and the check 3 + 1 < 4 is false.
 */
private final int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Used when a keyword is complete but a longer NFA word may extend it: the keyword is recorded at
 * pos, one more character is read, and jjMoveNfa_0 continues from state at pos + 1. At end of
 * input pos + 1 is returned so the keyword stands. Example: "title" records kind 4 at pos 4 and
 * continues in state 68, which needs '.'.
 */
private final int jjStartNfaWithStates_0(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_0(state, pos + 1);
}
/**
 * Entry for lexical state 0 with the first character already in curChar. Each of the five letters
 * 'd', 'h', 'p', 's' and 't' starts the chain with the mask of keyword kinds that begin with it;
 * 0x580 covers bits 7, 8 and 10 (the three help keywords) and 0x7200 bits 9, 12, 13 and 14 (the
 * paragraph keywords). Any other character goes straight to the NFA from state 0 at pos 0.
 */
private final int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      case 100:
         return jjMoveStringLiteralDfa1_0(0x20L);
      case 104:
         return jjMoveStringLiteralDfa1_0(0x580L);
      case 112:
         return jjMoveStringLiteralDfa1_0(0x7200L);
      case 115:
         return jjMoveStringLiteralDfa1_0(0x40L);
      case 116:
         return jjMoveStringLiteralDfa1_0(0x810L);
      default :
         return jjMoveNfa_0(0, 0);
   }
}
/**
 * Reads the second character and selects the keywords that have it in second place; the next step
 * intersects that mask with active. If input ends here the stop table still records the kind 15
 * fallback, and returning 1 makes getNextToken emit the first character alone.
 */
private final int jjMoveStringLiteralDfa1_0(long active)
{
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(0, active);
      return 1;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa2_0(active, 0x7200L);
      case 101:
         // 'e' is the second letter of "description", "section" and the three help keywords, so
         // 0x5e0 sets bits 5 to 8 and 10. The intersection in the next step keeps only those that
         // also began with the first letter, e.g. 0x40 after "se".
         return jjMoveStringLiteralDfa2_0(active, 0x5e0L);
      case 105:
         return jjMoveStringLiteralDfa2_0(active, 0x810L);
      default :
         break;
   }
   // No keyword has this second character, so the NFA takes over with the first letter's mask.
   // Example: "su" reaches state 58 through the stop table, and the NFA then reads the 'u' toward
   // "subtitle", a kind 17 word.
   return jjStartNfa_0(0, active);
}
/**
 * Every later step follows this pattern: old0 holds the keywords alive before the previous
 * character, active0 those that accept that character, and their intersection those still alive.
 * Example: after "di" the call gets old0 0x20 and active0 0x810; the intersection is 0, so the NFA
 * resumes at state 35 with the 'i', and "displayname" becomes a kind 17 token.
 */
private final int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   // An empty intersection means the previous character matched no surviving keyword, so the NFA
   // takes over one position back, with old0 choosing its state through the stop table.
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   // The character is read before the switch, so it counts toward the returned length even when it
   // matches nothing. At end of input the catch records the fallback for the keywords still open
   // and returns the number of characters read so far.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 99:
         return jjMoveStringLiteralDfa3_0(active0, 0x40L);
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 0x580L);
      case 109:
         return jjMoveStringLiteralDfa3_0(active0, 0x800L);
      case 114:
         return jjMoveStringLiteralDfa3_0(active0, 0x7200L);
      case 115:
         return jjMoveStringLiteralDfa3_0(active0, 0x20L);
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 0x10L);
      default :
         break;
   }
   return jjStartNfa_0(1, active0);
}
private final int jjMoveStringLiteralDfa3_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(1, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(2, active0);
      return 3;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa4_0(active0, 0x7200L);
      case 99:
         return jjMoveStringLiteralDfa4_0(active0, 0x20L);
      case 101:
         // 'e' ends "time", 4 characters, at pos 3; jjStopAtPos returns it directly without
         // consulting the NFA.
         if ((active0 & 0x800L) != 0L)
            return jjStopAtPos(3, 11);
         break;
      case 108:
         return jjMoveStringLiteralDfa4_0(active0, 0x10L);
      case 112:
         return jjMoveStringLiteralDfa4_0(active0, 0x580L);
      case 116:
         return jjMoveStringLiteralDfa4_0(active0, 0x40L);
      default :
         break;
   }
   return jjStartNfa_0(2, active0);
}
private final int jjMoveStringLiteralDfa4_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(2, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(3, active0);
      return 4;
   }
   switch(curChar)
   {
      case 46:
         // '.' after "help" keeps help.detail, help.usage and help.troubleshooting alive; the next
         // character ('d', 'u' or 't') separates them in jjMoveStringLiteralDfa5_0.
         return jjMoveStringLiteralDfa5_0(active0, 0x580L);
      case 101:
         // 'e' completes "title". Unlike "time" it goes through jjStartNfaWithStates_0 with state
         // 68, so "title.external" can still win as the longer match.
         if ((active0 & 0x10L) != 0L)
            return jjStartNfaWithStates_0(4, 4, 68);
         break;
      case 103:
         return jjMoveStringLiteralDfa5_0(active0, 0x7200L);
      case 105:
         return jjMoveStringLiteralDfa5_0(active0, 0x40L);
      case 114:
         return jjMoveStringLiteralDfa5_0(active0, 0x20L);
      default :
         break;
   }
   return jjStartNfa_0(3, active0);
}
private final int jjMoveStringLiteralDfa5_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(3, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(4, active0);
      return 5;
   }
   switch(curChar)
   {
      case 100:
         return jjMoveStringLiteralDfa6_0(active0, 0x80L);
      case 105:
         return jjMoveStringLiteralDfa6_0(active0, 0x20L);
      case 111:
         return jjMoveStringLiteralDfa6_0(active0, 0x40L);
      case 114:
         return jjMoveStringLiteralDfa6_0(active0, 0x7200L);
      case 116:
         return jjMoveStringLiteralDfa6_0(active0, 0x400L);
      case 117:
         return jjMoveStringLiteralDfa6_0(active0, 0x100L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0);
}
private final int jjMoveStringLiteralDfa6_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(4, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(5, active0);
      return 6;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa7_0(active0, 0x7200L);
      case 101:
         return jjMoveStringLiteralDfa7_0(active0, 0x80L);
      case 110:
         // 'n' ends "section", 7 characters, at pos 6.
         if ((active0 & 0x40L) != 0L)
            return jjStopAtPos(6, 6);
         break;
      case 112:
         return jjMoveStringLiteralDfa7_0(active0, 0x20L);
      case 114:
         return jjMoveStringLiteralDfa7_0(active0, 0x400L);
      case 115:
         return jjMoveStringLiteralDfa7_0(active0, 0x100L);
      default :
         break;
   }
   return jjStartNfa_0(5, active0);
}
private final int jjMoveStringLiteralDfa7_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(5, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(6, active0);
      return 7;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa8_0(active0, 0x100L);
      case 111:
         return jjMoveStringLiteralDfa8_0(active0, 0x400L);
      case 112:
         return jjMoveStringLiteralDfa8_0(active0, 0x7200L);
      case 116:
         return jjMoveStringLiteralDfa8_0(active0, 0xa0L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0);
}
private final int jjMoveStringLiteralDfa8_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(6, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(7, active0);
      return 8;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa9_0(active0, 0x80L);
      case 103:
         return jjMoveStringLiteralDfa9_0(active0, 0x100L);
      case 104:
         // 'h' completes "paragraph" (9 characters, pos 8) but the three paragraph.prefix keywords
         // are longer, so the kind is recorded and matching goes on. Example: "paragraphs" fails
         // on 's' in the next step; the stop table leaves this match alone because jjmatchedPos is
         // 8, the NFA returns 10, and getNextToken backs up one character to emit "paragraph".
         if ((active0 & 0x200L) != 0L) {
            jjmatchedKind = 9;
            jjmatchedPos = 8;
         }
         return jjMoveStringLiteralDfa9_0(active0, 0x7000L);
      case 105:
         return jjMoveStringLiteralDfa9_0(active0, 0x20L);
      case 117:
         return jjMoveStringLiteralDfa9_0(active0, 0x400L);
      default :
         break;
   }
   return jjStartNfa_0(7, active0);
}
private final int jjMoveStringLiteralDfa9_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(7, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(8, active0);
      return 9;
   }
   switch(curChar)
   {
      case 46:
         return jjMoveStringLiteralDfa10_0(active0, 0x7000L);
      case 98:
         return jjMoveStringLiteralDfa10_0(active0, 0x400L);
      case 101:
         // 'e' ends "help.usage", 10 characters, at pos 9.
         if ((active0 & 0x100L) != 0L)
            return jjStopAtPos(9, 8);
         break;
      case 105:
         return jjMoveStringLiteralDfa10_0(active0, 0x80L);
      case 111:
         return jjMoveStringLiteralDfa10_0(active0, 0x20L);
      default :
         break;
   }
   return jjStartNfa_0(8, active0);
}
private final int jjMoveStringLiteralDfa10_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(8, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(9, active0);
      return 10;
   }
   switch(curChar)
   {
      case 108:
         // 'l' is the 11th character of both "help.detail", which ends here as kind 7, and
         // "help.troubleshooting", which goes on with mask 0x400 when bit 7 is not active.
         if ((active0 & 0x80L) != 0L)
            return jjStopAtPos(10, 7);
         return jjMoveStringLiteralDfa11_0(active0, 0x400L);
      case 110:
         // 'n' ends "description", 11 characters, at pos 10.
         if ((active0 & 0x20L) != 0L)
            return jjStopAtPos(10, 5);
         break;
      case 112:
         return jjMoveStringLiteralDfa11_0(active0, 0x7000L);
      default :
         break;
   }
   return jjStartNfa_0(9, active0);
}
private final int jjMoveStringLiteralDfa11_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(9, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(10, active0);
      return 11;
   }
   switch(curChar)
   {
      case 101:
         return jjMoveStringLiteralDfa12_0(active0, 0x400L);
      case 114:
         return jjMoveStringLiteralDfa12_0(active0, 0x7000L);
      default :
         break;
   }
   return jjStartNfa_0(10, active0);
}
private final int jjMoveStringLiteralDfa12_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(10, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(11, active0);
      return 12;
   }
   switch(curChar)
   {
      case 101:
         return jjMoveStringLiteralDfa13_0(active0, 0x7000L);
      case 115:
         return jjMoveStringLiteralDfa13_0(active0, 0x400L);
      default :
         break;
   }
   return jjStartNfa_0(11, active0);
}
private final int jjMoveStringLiteralDfa13_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(11, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(12, active0);
      return 13;
   }
   switch(curChar)
   {
      case 102:
         return jjMoveStringLiteralDfa14_0(active0, 0x7000L);
      case 104:
         return jjMoveStringLiteralDfa14_0(active0, 0x400L);
      default :
         break;
   }
   return jjStartNfa_0(12, active0);
}
private final int jjMoveStringLiteralDfa14_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(12, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(13, active0);
      return 14;
   }
   switch(curChar)
   {
      case 105:
         return jjMoveStringLiteralDfa15_0(active0, 0x7000L);
      case 111:
         return jjMoveStringLiteralDfa15_0(active0, 0x400L);
      default :
         break;
   }
   return jjStartNfa_0(13, active0);
}
private final int jjMoveStringLiteralDfa15_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(13, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(14, active0);
      return 15;
   }
   switch(curChar)
   {
      case 111:
         return jjMoveStringLiteralDfa16_0(active0, 0x400L);
      case 120:
         // 'x' completes "paragraph.prefix" (16 characters, pos 15) while the ".title" and
         // ".helpdetail" forms may still follow, so, as with "paragraph", the kind is recorded and
         // matching continues with 0x3000.
         if ((active0 & 0x4000L) != 0L) {
            jjmatchedKind = 14;
            jjmatchedPos = 15;
         }
         return jjMoveStringLiteralDfa16_0(active0, 0x3000L);
      default :
         break;
   }
   return jjStartNfa_0(14, active0);
}
private final int jjMoveStringLiteralDfa16_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(14, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(15, active0);
      return 16;
   }
   switch(curChar)
   {
      case 46:
         return jjMoveStringLiteralDfa17_0(active0, 0x3000L);
      case 116:
         return jjMoveStringLiteralDfa17_0(active0, 0x400L);
      default :
         break;
   }
   return jjStartNfa_0(15, active0);
}
private final int jjMoveStringLiteralDfa17_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(15, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(16, active0);
      return 17;
   }
   switch(curChar)
   {
      case 104:
         return jjMoveStringLiteralDfa18_0(active0, 0x1000L);
      case 105:
         return jjMoveStringLiteralDfa18_0(active0, 0x400L);
      case 116:
         return jjMoveStringLiteralDfa18_0(active0, 0x2000L);
      default :
         break;
   }
   return jjStartNfa_0(16, active0);
}
private final int jjMoveStringLiteralDfa18_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(16, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(17, active0);
      return 18;
   }
   switch(curChar)
   {
      case 101:
         return jjMoveStringLiteralDfa19_0(active0, 0x1000L);
      case 105:
         return jjMoveStringLiteralDfa19_0(active0, 0x2000L);
      case 110:
         return jjMoveStringLiteralDfa19_0(active0, 0x400L);
      default :
         break;
   }
   return jjStartNfa_0(17, active0);
}
private final int jjMoveStringLiteralDfa19_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(17, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(18, active0);
      return 19;
   }
   switch(curChar)
   {
      case 103:
         // 'g' ends "help.troubleshooting", 20 characters, at pos 19.
         if ((active0 & 0x400L) != 0L)
            return jjStopAtPos(19, 10);
         break;
      case 108:
         return jjMoveStringLiteralDfa20_0(active0, 0x1000L);
      case 116:
         return jjMoveStringLiteralDfa20_0(active0, 0x2000L);
      default :
         break;
   }
   return jjStartNfa_0(18, active0);
}
private final int jjMoveStringLiteralDfa20_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(18, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(19, active0);
      return 20;
   }
   switch(curChar)
   {
      case 108:
         return jjMoveStringLiteralDfa21_0(active0, 0x2000L);
      case 112:
         return jjMoveStringLiteralDfa21_0(active0, 0x1000L);
      default :
         break;
   }
   return jjStartNfa_0(19, active0);
}
private final int jjMoveStringLiteralDfa21_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(19, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(20, active0);
      return 21;
   }
   switch(curChar)
   {
      case 100:
         return jjMoveStringLiteralDfa22_0(active0, 0x1000L);
      case 101:
         // 'e' ends "paragraph.prefix.title", 22 characters, at pos 21.
         if ((active0 & 0x2000L) != 0L)
            return jjStopAtPos(21, 13);
         break;
      default :
         break;
   }
   return jjStartNfa_0(20, active0);
}
private final int jjMoveStringLiteralDfa22_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(20, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(21, active0);
      return 22;
   }
   switch(curChar)
   {
      case 101:
         return jjMoveStringLiteralDfa23_0(active0, 0x1000L);
      default :
         break;
   }
   return jjStartNfa_0(21, active0);
}
private final int jjMoveStringLiteralDfa23_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(21, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(22, active0);
      return 23;
   }
   switch(curChar)
   {
      case 116:
         return jjMoveStringLiteralDfa24_0(active0, 0x1000L);
      default :
         break;
   }
   return jjStartNfa_0(22, active0);
}
private final int jjMoveStringLiteralDfa24_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(22, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(23, active0);
      return 24;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa25_0(active0, 0x1000L);
      default :
         break;
   }
   return jjStartNfa_0(23, active0);
}
private final int jjMoveStringLiteralDfa25_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(23, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(24, active0);
      return 25;
   }
   switch(curChar)
   {
      case 105:
         return jjMoveStringLiteralDfa26_0(active0, 0x1000L);
      default :
         break;
   }
   return jjStartNfa_0(24, active0);
}
private final int jjMoveStringLiteralDfa26_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(24, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(25, active0);
      return 26;
   }
   switch(curChar)
   {
      case 108:
         // 'l' ends "paragraph.prefix.helpdetail", 27 characters, at pos 26, the last keyword
         // step.
         if ((active0 & 0x1000L) != 0L)
            return jjStopAtPos(26, 12);
         break;
      default :
         break;
   }
   return jjStartNfa_0(25, active0);
}
/**
 * Queues state for the next NFA round unless it was already queued this round: jjrounds[state]
 * holds the round number of its last addition, so a state reached by two chains is queued only
 * once through this method.
 */
private final void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Appends jjnextStates[start] through jjnextStates[end] inclusive, with no duplicate check; the
 * do-while adds one state even when start equals end. Example: jjAddStates(6, 7) queues 584 and
 * 596.
 */
private final void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Queues two states through the duplicate check, as state 0 does with 9 and 10 for spaces before
 * '='.
 */
private final void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}
/**
 * Like jjAddStates but through jjCheckNAdd, so duplicates are dropped; jjCheckNAddStates(0, 2)
 * queues 1, 2 and 4, the states that follow a '#'.
 */
private final void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}
private final void jjCheckNAddStates(int start)
{
   jjCheckNAdd(jjnextStates[start]);
   jjCheckNAdd(jjnextStates[start + 1]);
}
/**
 * Bit set used by jjCanMove_0 for characters whose high byte is not 0: bit b of word w stands for
 * high byte 64 * w + b.
 */
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Bit set used by jjCanMove_0 when the high byte is 0, indexed the same way by the low byte.
 */
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the lexical-state-0 NFA from startState, with curChar already holding the character at
 * index curPos of the token, and returns the number of characters read. Each round feeds curChar
 * to every active state; states may lower the candidate kind and queue follow-up states. Any round
 * that yields a kind moves jjmatchedKind and jjmatchedPos forward, so the result is the longest
 * match, and among matches of the same length the smallest kind number wins. It stops when a round
 * queues nothing or input ends.
 */
private final int jjMoveNfa_0(int startState, int curPos)
{
   int startsAt = 0;
   // jjstateSet is split into two halves of 597 slots. The states for this round sit in [startsAt,
   // i), here only slot 0, and the states for the next round are written from jjnewStateCnt, which
   // starts at the other half.
   jjnewStateCnt = 597;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no kind yet; states only lower it, so the smallest kind number reached in a
   // round is the one recorded.
   int kind = 0x7fffffff;
   for (;;)
   {
      // A fresh round number makes every older jjrounds mark stale at once, so jjCheckNAdd needs
      // no clearing between rounds; ReInitRounds resets the marks before the counter would reach
      // Integer.MAX_VALUE and wrap.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Characters below 64 are tested against 64-bit masks with bit c standing for character c:
      // 0x2400 is bits 10 and 13, '\n' and '\r', and 0x100000200L is bits 9 and 32, tab and space.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            // States are popped from the top of this round's range down to startsAt. New states go
            // to the other half, so a state queued in this round is not processed until the next
            // one.
            switch(jjstateSet[--i])
            {
               // Start state. A character in the kind 15 mask becomes a one-character token
               // candidate; only characters outside that mask are tried as line breaks (kind 2),
               // '=' (kind 3) or '#', which queues the comment states 1, 2 and 4. The next two if
               // chains are independent of that first chain, so tab, space, '\r' and '\n' can also
               // queue states for longer matches.
               case 0:
                  if ((0xdffffff7ffffdbffL & l) != 0L)
                  {
                     if (kind > 15)
                        kind = 15;
                  }
                  else if ((0x2400L & l) != 0L)
                  {
                     if (kind > 2)
                        kind = 2;
                  }
                  else if (curChar == 61)
                  {
                     if (kind > 3)
                        kind = 3;
                  }
                  else if (curChar == 35)
                     jjCheckNAddStates(0, 2);
                  // Tab or space queues 5, 6 and 8, which read a run of tabs and spaces ending in
                  // a line break as one kind 2 match. Example: two spaces then '\n' give kind 15
                  // at pos 0 from this state, then kind 2 at pos 2 from state 6, and the
                  // three-character kind 2 match wins.
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  else if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 12;
                  else if (curChar == 10)
                     jjstateSet[jjnewStateCnt++] = 7;
                  // A space also queues 9 and 10: 9 requeues both on further spaces and 10 accepts
                  // '=', so two spaces and then '=' form one three-character kind 3 token that
                  // includes the leading spaces.
                  if (curChar == 32)
                     jjCheckNAddTwoStates(9, 10);
                  break;
               // Inside a '#' comment: any character but '\n' and '\r' keeps the comment open by
               // requeueing 1, 2 and 4.
               case 1:
                  if ((0xffffffffffffdbffL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               // A line break after the comment text ends it as kind 1, which getNextToken skips;
               // the break belongs to the skipped text. A '#' right before '\n' also works, since
               // the '#' itself queued this state.
               case 2:
                  if ((0x2400L & l) != 0L && kind > 1)
                     kind = 1;
                  break;
               case 3:
                  if (curChar == 13 && kind > 1)
                     kind = 1;
                  break;
               // '\n' followed by '\r' also ends a comment, through states 4 and 3, as a
               // two-character break.
               case 4:
                  if (curChar == 10)
                     jjstateSet[jjnewStateCnt++] = 3;
                  break;
               // Continues a run of tabs and spaces toward a line break, as queued from state 0.
               case 5:
                  if ((0x100000200L & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  break;
               case 6:
                  if ((0x2400L & l) != 0L && kind > 2)
                     kind = 2;
                  break;
               case 7:
                  if (curChar == 13 && kind > 2)
                     kind = 2;
                  break;
               case 8:
                  if (curChar == 10)
                     jjstateSet[jjnewStateCnt++] = 7;
                  break;
               // Spaces before '=': each space requeues 9 and 10 through the duplicate check.
               case 9:
                  if (curChar == 32)
                     jjCheckNAddTwoStates(9, 10);
                  break;
               case 10:
                  if (curChar == 61 && kind > 3)
                     kind = 3;
                  break;
               case 11:
                  if ((0xdffffff7ffffdbffL & l) != 0L && kind > 15)
                     kind = 15;
                  break;
               // Second half of "\r\n", queued by state 0 or state 13 on '\r'.
               case 12:
                  if (curChar == 10 && kind > 16)
                     kind = 16;
                  break;
               case 13:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 12;
                  break;
               // The '.' states join a word to its dotted suffix. State 68 is reached after
               // "title" either from the NFA chain that began at 72 or from
               // jjStartNfaWithStates_0, and its '.' leads to 67.
               case 68:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 67;
                  break;
               // The remaining '.' cases play the same part inside the longer dotted words begun
               // from state 0; the letters on both sides of each dot are handled in the 64 to 127
               // branch below.
               case 86:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 85;
                  break;
               case 94:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 93;
                  break;
               case 106:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 105;
                  break;
               case 121:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 120;
                  break;
               case 128:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 127;
                  break;
               case 141:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 140;
                  break;
               case 157:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 156;
                  break;
               case 166:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 165;
                  break;
               case 193:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 192;
                  break;
               case 200:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 199;
                  break;
               case 210:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 209;
                  break;
               case 221:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 220;
                  break;
               case 228:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 227;
                  break;
               case 236:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 235;
                  break;
               case 250:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 249;
                  break;
               case 257:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 256;
                  break;
               case 269:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 268;
                  break;
               case 280:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 279;
                  break;
               case 287:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 286;
                  break;
               case 296:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 295;
                  break;
               case 310:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 309;
                  break;
               case 317:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 316;
                  break;
               case 329:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 328;
                  break;
               case 340:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 339;
                  break;
               case 347:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 346;
                  break;
               case 356:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 355;
                  break;
               case 372:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 371;
                  break;
               case 379:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 378;
                  break;
               case 393:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 392;
                  break;
               case 401:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 400;
                  break;
               case 409:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 408;
                  break;
               case 415:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 414;
                  break;
               case 429:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 428;
                  break;
               case 437:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 436;
                  break;
               case 447:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 446;
                  break;
               case 462:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 461;
                  break;
               case 470:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 469;
                  break;
               case 482:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 481;
                  break;
               case 494:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 493;
                  break;
               case 502:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 501;
                  break;
               case 511:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 510;
                  break;
               case 520:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 519;
                  break;
               case 528:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 527;
                  break;
               case 534:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 533;
                  break;
               case 546:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 545;
                  break;
               case 551:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 550;
                  break;
               case 559:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 558;
                  break;
               case 568:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 567;
                  break;
               case 573:
                  if (curChar == 46)
                     jjstateSet[jjnewStateCnt++] = 572;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Every character from 64 to 127 is a one-character kind 15 candidate, and certain
               // first letters also queue the heads of NFA words ending in kind 17. A letter that
               // heads none, such as 'f' in "foo", queues nothing, so the loop ends after one
               // round and 'f' alone becomes a kind 15 token.
               case 0:
                  if (kind > 15)
                     kind = 15;
                  // 'p' queues jjnextStates[6] and [7], states 584 and 596.
                  if (curChar == 112)
                     jjAddStates(6, 7);
                  else if (curChar == 108)
                     jjAddStates(8, 33);
                  else if (curChar == 105)
                     jjAddStates(34, 35);
                  else if (curChar == 103)
                     jjAddStates(36, 41);
                  else if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 72;
                  else if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 58;
                  else if (curChar == 113)
                     jjstateSet[jjnewStateCnt++] = 51;
                  else if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 44;
                  else if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 35;
                  else if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 24;
                  break;
               // Comment text: every character from 64 to 127 keeps the comment open.
               case 1:
                  jjAddStates(0, 2);
                  break;
               case 11:
                  if (kind > 15)
                     kind = 15;
                  break;
               // Chains end in a state that sets kind 17 on their last character; state 14 ends
               // the chain begun at 24, so "aggr_summary" is one 12-character kind 17 token. If
               // the chain breaks, as in "aggr" followed by a space, no kind 17 is reached and
               // only the kind 15 'a' at pos 0 remains.
               case 14:
                  if (curChar == 121 && kind > 17)
                     kind = 17;
                  break;
               case 15:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 14;
                  break;
               case 16:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 15;
                  break;
               case 17:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 16;
                  break;
               case 18:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 17;
                  break;
               case 19:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 18;
                  break;
               case 20:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 19;
                  break;
               case 21:
                  if (curChar == 95)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               case 22:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 21;
                  break;
               case 23:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 22;
                  break;
               case 24:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 23;
                  break;
               case 25:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 24;
                  break;
               case 26:
                  if (curChar == 101 && kind > 17)
                     kind = 17;
                  break;
               // Three chains ending in "me" share this body; it sends 'm' to state 26, whose 'e'
               // sets kind 17, and jjCheckNAdd keeps 26 from being queued twice when chains meet.
               case 27:
               case 273:
               case 487:
                  if (curChar == 109)
                     jjCheckNAdd(26);
                  break;
               case 28:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 27;
                  break;
               case 29:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 28;
                  break;
               case 30:
                  if (curChar == 121)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 31:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               case 32:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 31;
                  break;
               case 33:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 32;
                  break;
               case 34:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 33;
                  break;
               case 35:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 34;
                  break;
               case 36:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 35;
                  break;
               case 37:
                  if (curChar == 102 && kind > 17)
                     kind = 17;
                  break;
               case 38:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 37;
                  break;
               case 39:
                  if (curChar == 95)
                     jjstateSet[jjnewStateCnt++] = 38;
                  break;
               case 40:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 39;
                  break;
               case 41:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 40;
                  break;
               case 42:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 41;
                  break;
               case 43:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 42;
                  break;
               case 44:
                  if (curChar == 118)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               case 45:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 44;
                  break;
               case 46:
                  if (curChar == 114 && kind > 17)
                     kind = 17;
                  break;
               // 47, 161 and 516 share the 'e' before state 46, whose 'r' sets kind 17; "quarter"
               // reaches 47 through the chain that begins at 51 after 'q'.
               case 47:
               case 161:
               case 516:
                  if (curChar == 101)
                     jjCheckNAdd(46);
                  break;
               case 48:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 47;
                  break;
               case 49:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 48;
                  break;
               case 50:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 49;
                  break;
               case 51:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 50;
                  break;
               case 52:
                  if (curChar == 113)
                     jjstateSet[jjnewStateCnt++] = 51;
                  break;
               // 53 and 333 accept 'l' before the shared final 'e' at 26; "subtitle" ends this way
               // from state 58.
               case 53:
               case 333:
                  if (curChar == 108)
                     jjCheckNAdd(26);
                  break;
               case 54:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 53;
                  break;
               case 55:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 54;
                  break;
               case 56:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 55;
                  break;
               case 57:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 56;
                  break;
               case 58:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 57;
                  break;
               case 59:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 58;
                  break;
               case 60:
                  if (curChar == 108 && kind > 17)
                     kind = 17;
                  break;
               case 61:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 60;
                  break;
               case 62:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 61;
                  break;
               case 63:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 62;
                  break;
               case 64:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               case 65:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 64;
                  break;
               case 66:
                  if (curChar == 120)
                     jjstateSet[jjnewStateCnt++] = 65;
                  break;
               // From 67 the chain reads e, x, t, e, r, n, a through states 66 down to 61, and
               // state 60 sets kind 17 on 'l'. So "title.external", 14 characters, is one kind 17
               // token and beats the keyword "title" as the longer match.
               case 67:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 66;
                  break;
               case 69:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 68;
                  break;
               case 70:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 69;
                  break;
               case 71:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 70;
                  break;
               case 72:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 71;
                  break;
               case 73:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 72;
                  break;
               case 74:
                  if (curChar == 103)
                     jjAddStates(36, 41);
                  break;
               case 75:
                  if (curChar == 115 && kind > 17)
                     kind = 17;
                  break;
               case 76:
               case 360:
                  if (curChar == 116)
                     jjCheckNAdd(75);
                  break;
               case 77:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 76;
                  break;
               case 78:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 77;
                  break;
               case 79:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 78;
                  break;
               case 80:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 79;
                  break;
               case 81:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 80;
                  break;
               case 82:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 81;
                  break;
               case 83:
                  if (curChar == 95)
                     jjstateSet[jjnewStateCnt++] = 82;
                  break;
               case 84:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 83;
                  break;
               case 85:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 84;
                  break;
               case 87:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 86;
                  break;
               case 88:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 87;
                  break;
               case 89:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 88;
                  break;
               case 90:
                  if (curChar == 112 && kind > 17)
                     kind = 17;
                  break;
               // Fifteen chains share this final 'l' before state 90, whose 'p' sets kind 17; 579
               // also leads to 90, on 'c'.
               case 91:
               case 125:
               case 197:
               case 225:
               case 254:
               case 284:
               case 314:
               case 344:
               case 376:
               case 406:
               case 434:
               case 467:
               case 499:
               case 525:
               case 556:
                  if (curChar == 108)
                     jjCheckNAdd(90);
                  break;
               case 92:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 91;
                  break;
               case 93:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 92;
                  break;
               case 95:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 94;
                  break;
               case 96:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 95;
                  break;
               case 97:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 96;
                  break;
               case 98:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 97;
                  break;
               case 99:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 98;
                  break;
               case 100:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 99;
                  break;
               case 101:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 100;
                  break;
               case 102:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 101;
                  break;
               case 103:
                  if (curChar == 95)
                     jjstateSet[jjnewStateCnt++] = 102;
                  break;
               case 104:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 103;
                  break;
               case 105:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 104;
                  break;
               case 107:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 106;
                  break;
               case 108:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 107;
                  break;
               case 109:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 108;
                  break;
               case 110:
               case 240:
               case 452:
                  if (curChar == 99)
                     jjCheckNAdd(26);
                  break;
               case 111:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 110;
                  break;
               case 112:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 111;
                  break;
               case 113:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 112;
                  break;
               case 114:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 113;
                  break;
               case 115:
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 114;
                  break;
               case 116:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 115;
                  break;
               case 117:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 116;
                  break;
               case 118:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 117;
                  break;
               case 119:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 118;
                  break;
               case 120:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 119;
                  break;
               case 122:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 121;
                  break;
               case 123:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 122;
                  break;
               case 124:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 123;
                  break;
               case 126:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 125;
                  break;
               case 127:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 126;
                  break;
               case 129:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 128;
                  break;
               case 130:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 129;
                  break;
               case 131:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 130;
                  break;
               case 132:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 131;
                  break;
               case 133:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 132;
                  break;
               case 134:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 133;
                  break;
               case 135:
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 134;
                  break;
               case 136:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 135;
                  break;
               case 137:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 136;
                  break;
               case 138:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 137;
                  break;
               case 139:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 138;
                  break;
               case 140:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 139;
                  break;
               case 142:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 141;
                  break;
               case 143:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 142;
                  break;
               case 144:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 143;
                  break;
               case 145:
                  if (curChar == 116 && kind > 17)
                     kind = 17;
                  break;
               // 146 and 397 share the 'e' before state 145, whose 't' sets kind 17; 185 and 300
               // also lead to 145.
               case 146:
               case 397:
                  if (curChar == 101)
                     jjCheckNAdd(145);
                  break;
               case 147:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 146;
                  break;
               case 148:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 147;
                  break;
               case 149:
                  if (curChar == 65)
                     jjstateSet[jjnewStateCnt++] = 148;
                  break;
               case 150:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 149;
                  break;
               case 151:
                  if (curChar == 119)
                     jjstateSet[jjnewStateCnt++] = 150;
                  break;
               case 152:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 151;
                  break;
               case 153:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 152;
                  break;
               case 154:
                  if (curChar == 107)
                     jjstateSet[jjnewStateCnt++] = 153;
                  break;
               case 155:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 154;
                  break;
               case 156:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 155;
                  break;
               case 158:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 157;
                  break;
               case 159:
                  if (curChar == 98)
                     jjstateSet[jjnewStateCnt++] = 158;
                  break;
               case 160:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 159;
                  break;
               case 162:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 161;
                  break;
               case 163:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 162;
                  break;
               case 164:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 163;
                  break;
               case 165:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 164;
                  break;
               case 167:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 166;
                  break;
               case 168:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 167;
                  break;
               case 169:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 168;
                  break;
               case 170:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 169;
                  break;
               case 171:
                  if (curChar == 105)
                     jjAddStates(34, 35);
                  break;
               case 172:
                  if (curChar == 104 && kind > 17)
                     kind = 17;
                  break;
               case 173:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 172;
                  break;
               case 174:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 173;
                  break;
               case 175:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 174;
                  break;
               case 176:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 175;
                  break;
               case 177:
                  if (curChar == 95)
                     jjstateSet[jjnewStateCnt++] = 176;
                  break;
               case 178:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 177;
                  break;
               // 'a' here leads to the shared final state 46 through jjCheckNAdd, like 47, 161 and
               // 516.
               case 179:
                  if (curChar == 97)
                     jjCheckNAdd(46);
                  break;
               case 180:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 179;
                  break;
               case 181:
                  if (curChar == 121)
                     jjstateSet[jjnewStateCnt++] = 180;
                  break;
               case 182:
                  if (curChar == 95)
                     jjstateSet[jjnewStateCnt++] = 181;
                  break;
               case 183:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 182;
                  break;
               case 184:
                  if (curChar == 108)
                     jjAddStates(8, 33);
                  break;
               case 185:
                  if (curChar == 115)
                     jjCheckNAdd(145);
                  break;
               case 186:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 185;
                  break;
               case 187:
                  if (curChar == 76)
                     jjstateSet[jjnewStateCnt++] = 186;
                  break;
               case 188:
                  if (curChar == 107)
                     jjstateSet[jjnewStateCnt++] = 187;
                  break;
               case 189:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 188;
                  break;
               case 190:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 189;
                  break;
               case 191:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 190;
                  break;
               case 192:
                  if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 191;
                  break;
               case 194:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 193;
                  break;
               case 195:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 194;
                  break;
               case 196:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 195;
                  break;
               case 198:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 197;
                  break;
               case 199:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 198;
                  break;
               case 201:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 200;
                  break;
               case 202:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 201;
                  break;
               case 203:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 202;
                  break;
               case 204:
                  if (curChar == 76)
                     jjstateSet[jjnewStateCnt++] = 203;
                  break;
               case 205:
                  if (curChar == 107)
                     jjstateSet[jjnewStateCnt++] = 204;
                  break;
               case 206:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 205;
                  break;
               case 207:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 206;
                  break;
               case 208:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 207;
                  break;
               case 209:
                  if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 208;
                  break;
               case 211:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 210;
                  break;
               case 212:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 211;
                  break;
               case 213:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 212;
                  break;
               case 214:
                  if (curChar == 100 && kind > 17)
                     kind = 17;
                  break;
               case 215:
               case 539:
                  if (curChar == 101)
                     jjCheckNAdd(214);
                  break;
               case 216:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 215;
                  break;
               case 217:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 216;
                  break;
               case 218:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 217;
                  break;
               case 219:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 218;
                  break;
               case 220:
                  if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 219;
                  break;
               case 222:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 221;
                  break;
               case 223:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 222;
                  break;
               case 224:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 223;
                  break;
               case 226:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 225;
                  break;
               case 227:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 226;
                  break;
               case 229:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 228;
                  break;
               case 230:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 229;
                  break;
               case 231:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 230;
                  break;
               case 232:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 231;
                  break;
               case 233:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 232;
                  break;
               case 234:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 233;
                  break;
               case 235:
                  if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 234;
                  break;
               case 237:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 236;
                  break;
               case 238:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 237;
                  break;
               case 239:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 238;
                  break;
               case 241:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 240;
                  break;
               case 242:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 241;
                  break;
               case 243:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 242;
                  break;
               case 244:
                  if (curChar == 83)
                     jjstateSet[jjnewStateCnt++] = 243;
                  break;
               case 245:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 244;
                  break;
               case 246:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 245;
                  break;
               case 247:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 246;
                  break;
               case 248:
                  if (curChar == 118)
                     jjstateSet[jjnewStateCnt++] = 247;
                  break;
               case 249:
                  if (curChar == 69)
                     jjstateSet[jjnewStateCnt++] = 248;
                  break;
               case 251:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 250;
                  break;
               case 252:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 251;
                  break;
               case 253:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 252;
                  break;
               case 255:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 254;
                  break;
               case 256:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 255;
                  break;
               case 258:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 257;
                  break;
               case 259:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 258;
                  break;
               case 260:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 259;
                  break;
               case 261:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 260;
                  break;
               case 262:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 261;
                  break;
               case 263:
                  if (curChar == 83)
                     jjstateSet[jjnewStateCnt++] = 262;
                  break;
               case 264:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 263;
                  break;
               case 265:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 264;
                  break;
               case 266:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 265;
                  break;
               case 267:
                  if (curChar == 118)
                     jjstateSet[jjnewStateCnt++] = 266;
                  break;
               case 268:
                  if (curChar == 69)
                     jjstateSet[jjnewStateCnt++] = 267;
                  break;
               case 270:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 269;
                  break;
               case 271:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 270;
                  break;
               case 272:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 271;
                  break;
               case 274:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 273;
                  break;
               case 275:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 274;
                  break;
               case 276:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 275;
                  break;
               case 277:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 276;
                  break;
               case 278:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 277;
                  break;
               case 279:
                  if (curChar == 70)
                     jjstateSet[jjnewStateCnt++] = 278;
                  break;
               case 281:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 280;
                  break;
               case 282:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 281;
                  break;
               case 283:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 282;
                  break;
               case 285:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 284;
                  break;
               case 286:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 285;
                  break;
               case 288:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 287;
                  break;
               case 289:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 288;
                  break;
               case 290:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 289;
                  break;
               case 291:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 290;
                  break;
               case 292:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 291;
                  break;
               case 293:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 292;
                  break;
               case 294:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 293;
                  break;
               case 295:
                  if (curChar == 70)
                     jjstateSet[jjnewStateCnt++] = 294;
                  break;
               case 297:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 296;
                  break;
               case 298:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 297;
                  break;
               case 299:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 298;
                  break;
               case 300:
                  if (curChar == 99)
                     jjCheckNAdd(145);
                  break;
               case 301:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 300;
                  break;
               case 302:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 301;
                  break;
               case 303:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 302;
                  break;
               case 304:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 303;
                  break;
               case 305:
                  if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 304;
                  break;
               case 306:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 305;
                  break;
               case 307:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 306;
                  break;
               case 308:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 307;
                  break;
               case 309:
                  if (curChar == 76)
                     jjstateSet[jjnewStateCnt++] = 308;
                  break;
               case 311:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 310;
                  break;
               case 312:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 311;
                  break;
               case 313:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 312;
                  break;
               case 315:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 314;
                  break;
               case 316:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 315;
                  break;
               case 318:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 317;
                  break;
               case 319:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 318;
                  break;
               case 320:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 319;
                  break;
               case 321:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 320;
                  break;
               case 322:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 321;
                  break;
               case 323:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 322;
                  break;
               case 324:
                  if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 323;
                  break;
               case 325:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 324;
                  break;
               case 326:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 325;
                  break;
               case 327:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 326;
                  break;
               case 328:
                  if (curChar == 76)
                     jjstateSet[jjnewStateCnt++] = 327;
                  break;
               case 330:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 329;
                  break;
               case 331:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 330;
                  break;
               case 332:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 331;
                  break;
               case 334:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 333;
                  break;
               case 335:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 334;
                  break;
               case 336:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 335;
                  break;
               case 337:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 336;
                  break;
               case 338:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 337;
                  break;
               case 339:
                  if (curChar == 83)
                     jjstateSet[jjnewStateCnt++] = 338;
                  break;
               case 341:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 340;
                  break;
               case 342:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 341;
                  break;
               case 343:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 342;
                  break;
               case 345:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 344;
                  break;
               case 346:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 345;
                  break;
               case 348:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 347;
                  break;
               case 349:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 348;
                  break;
               case 350:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 349;
                  break;
               case 351:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 350;
                  break;
               case 352:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 351;
                  break;
               case 353:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 352;
                  break;
               case 354:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 353;
                  break;
               case 355:
                  if (curChar == 83)
                     jjstateSet[jjnewStateCnt++] = 354;
                  break;
               case 357:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 356;
                  break;
               case 358:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 357;
                  break;
               case 359:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 358;
                  break;
               case 361:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 360;
                  break;
               case 362:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 361;
                  break;
               case 363:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 362;
                  break;
               case 364:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 363;
                  break;
               case 365:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 364;
                  break;
               case 366:
                  if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 365;
                  break;
               case 367:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 366;
                  break;
               case 368:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 367;
                  break;
               case 369:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 368;
                  break;
               case 370:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 369;
                  break;
               case 371:
                  if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 370;
                  break;
               case 373:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 372;
                  break;
               case 374:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 373;
                  break;
               case 375:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 374;
                  break;
               case 377:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 376;
                  break;
               case 378:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 377;
                  break;
               case 380:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 379;
                  break;
               case 381:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 380;
                  break;
               case 382:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 381;
                  break;
               case 383:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 382;
                  break;
               case 384:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 383;
                  break;
               case 385:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 384;
                  break;
               case 386:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 385;
                  break;
               case 387:
                  if (curChar == 67)
                     jjstateSet[jjnewStateCnt++] = 386;
                  break;
               case 388:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 387;
                  break;
               case 389:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 388;
                  break;
               case 390:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 389;
                  break;
               case 391:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 390;
                  break;
               case 392:
                  if (curChar == 84)
                     jjstateSet[jjnewStateCnt++] = 391;
                  break;
               case 394:
                  if (curChar == 103)
                     jjstateSet[jjnewStateCnt++] = 393;
                  break;
               case 395:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 394;
                  break;
               case 396:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 395;
                  break;
               case 398:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 397;
                  break;
               case 399:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 398;
                  break;
               case 400:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 399;
                  break;
               case 402:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 401;
                  break;
               case 403:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 402;
                  break;
               case 404:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 403;
                  break;
               case 405:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 404;
                  break;
               case 407:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 406;
                  break;
               case 408:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 407;
                  break;
               case 410:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 409;
                  break;
               case 411:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 410;
                  break;
               case 412:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 411;
                  break;
               case 413:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 412;
                  break;
               case 414:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 413;
                  break;
               case 416:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 415;
                  break;
               case 417:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 416;
                  break;
               case 418:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 417;
                  break;
               case 419:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 418;
                  break;
               case 420:
                  if (curChar == 110 && kind > 17)
                     kind = 17;
                  break;
               case 421:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 420;
                  break;
               case 422:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 421;
                  break;
               case 423:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 422;
                  break;
               case 424:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 423;
                  break;
               case 425:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 424;
                  break;
               case 426:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 425;
                  break;
               case 427:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 426;
                  break;
               case 428:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 427;
                  break;
               case 430:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 429;
                  break;
               case 431:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 430;
                  break;
               case 432:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 431;
                  break;
               case 433:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 432;
                  break;
               case 435:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 434;
                  break;
               case 436:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 435;
                  break;
               case 438:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 437;
                  break;
               case 439:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 438;
                  break;
               case 440:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 439;
                  break;
               case 441:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 440;
                  break;
               case 442:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 441;
                  break;
               case 443:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 442;
                  break;
               case 444:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 443;
                  break;
               case 445:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 444;
                  break;
               case 446:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 445;
                  break;
               case 448:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 447;
                  break;
               case 449:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 448;
                  break;
               case 450:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 449;
                  break;
               case 451:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 450;
                  break;
               case 453:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 452;
                  break;
               case 454:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 453;
                  break;
               case 455:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 454;
                  break;
               case 456:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 455;
                  break;
               case 457:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 456;
                  break;
               case 458:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 457;
                  break;
               case 459:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 458;
                  break;
               case 460:
                  if (curChar == 118)
                     jjstateSet[jjnewStateCnt++] = 459;
                  break;
               case 461:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 460;
                  break;
               case 463:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 462;
                  break;
               case 464:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 463;
                  break;
               case 465:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 464;
                  break;
               case 466:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 465;
                  break;
               case 468:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 467;
                  break;
               case 469:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 468;
                  break;
               case 471:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 470;
                  break;
               case 472:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 471;
                  break;
               case 473:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 472;
                  break;
               case 474:
                  if (curChar == 117)
                     jjstateSet[jjnewStateCnt++] = 473;
                  break;
               case 475:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 474;
                  break;
               case 476:
                  if (curChar == 115)
                     jjstateSet[jjnewStateCnt++] = 475;
                  break;
               case 477:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 476;
                  break;
               case 478:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 477;
                  break;
               case 479:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 478;
                  break;
               case 480:
                  if (curChar == 118)
                     jjstateSet[jjnewStateCnt++] = 479;
                  break;
               case 481:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 480;
                  break;
               case 483:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 482;
                  break;
               case 484:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 483;
                  break;
               case 485:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 484;
                  break;
               case 486:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 485;
                  break;
               case 488:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 487;
                  break;
               case 489:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 488;
                  break;
               case 490:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 489;
                  break;
               case 491:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 490;
                  break;
               case 492:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 491;
                  break;
               case 493:
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 492;
                  break;
               case 495:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 494;
                  break;
               case 496:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 495;
                  break;
               case 497:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 496;
                  break;
               case 498:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 497;
                  break;
               case 500:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 499;
                  break;
               case 501:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 500;
                  break;
               case 503:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 502;
                  break;
               case 504:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 503;
                  break;
               case 505:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 504;
                  break;
               case 506:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 505;
                  break;
               case 507:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 506;
                  break;
               case 508:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 507;
                  break;
               case 509:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 508;
                  break;
               case 510:
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 509;
                  break;
               case 512:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 511;
                  break;
               case 513:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 512;
                  break;
               case 514:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 513;
                  break;
               case 515:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 514;
                  break;
               case 517:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 516;
                  break;
               case 518:
                  if (curChar == 119)
                     jjstateSet[jjnewStateCnt++] = 517;
                  break;
               case 519:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 518;
                  break;
               case 521:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 520;
                  break;
               case 522:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 521;
                  break;
               case 523:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 522;
                  break;
               case 524:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 523;
                  break;
               case 526:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 525;
                  break;
               case 527:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 526;
                  break;
               case 529:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 528;
                  break;
               case 530:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 529;
                  break;
               case 531:
                  if (curChar == 110)
                     jjstateSet[jjnewStateCnt++] = 530;
                  break;
               case 532:
                  if (curChar == 119)
                     jjstateSet[jjnewStateCnt++] = 531;
                  break;
               case 533:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 532;
                  break;
               case 535:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 534;
                  break;
               case 536:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 535;
                  break;
               case 537:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 536;
                  break;
               case 538:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 537;
                  break;
               case 540:
                  if (curChar == 118)
                     jjstateSet[jjnewStateCnt++] = 539;
                  break;
               case 541:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 540;
                  break;
               case 542:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 541;
                  break;
               case 543:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 542;
                  break;
               case 544:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 543;
                  break;
               case 545:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 544;
                  break;
               case 547:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 546;
                  break;
               case 548:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 547;
                  break;
               case 549:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 548;
                  break;
               case 550:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 549;
                  break;
               case 552:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 551;
                  break;
               case 553:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 552;
                  break;
               case 554:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 553;
                  break;
               case 555:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 554;
                  break;
               case 557:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 556;
                  break;
               case 558:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 557;
                  break;
               case 560:
                  if (curChar == 100)
                     jjstateSet[jjnewStateCnt++] = 559;
                  break;
               case 561:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 560;
                  break;
               case 562:
                  if (curChar == 118)
                     jjstateSet[jjnewStateCnt++] = 561;
                  break;
               case 563:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 562;
                  break;
               case 564:
                  if (curChar == 104)
                     jjstateSet[jjnewStateCnt++] = 563;
                  break;
               case 565:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 564;
                  break;
               case 566:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 565;
                  break;
               case 567:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 566;
                  break;
               case 569:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 568;
                  break;
               case 570:
                  if (curChar == 109)
                     jjstateSet[jjnewStateCnt++] = 569;
                  break;
               case 571:
                  if (curChar == 105)
                     jjstateSet[jjnewStateCnt++] = 570;
                  break;
               case 572:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 571;
                  break;
               case 574:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 573;
                  break;
               case 575:
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 574;
                  break;
               case 576:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 575;
                  break;
               case 577:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 576;
                  break;
               case 578:
                  if (curChar == 112)
                     jjAddStates(6, 7);
                  break;
               case 579:
                  if (curChar == 99)
                     jjCheckNAdd(90);
                  break;
               case 580:
                  if (curChar == 120)
                     jjstateSet[jjnewStateCnt++] = 579;
                  break;
               case 581:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 580;
                  break;
               case 582:
                  if (curChar == 95)
                     jjstateSet[jjnewStateCnt++] = 581;
                  break;
               case 583:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 582;
                  break;
               // 584 is where a "p" not followed by 'a' continues, via the stop table for pos 0.
               // An 'o' there queues two chains, 595 and 583, that share the "po" start.
               case 584:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 595;
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 583;
                  break;
               // End of the chain through 583: 'c' sets kind 17.
               case 585:
                  if (curChar == 99 && kind > 17)
                     kind = 17;
                  break;
               case 586:
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 585;
                  break;
               case 587:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 586;
                  break;
               case 588:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 587;
                  break;
               case 589:
                  if (curChar == 95)
                     jjstateSet[jjnewStateCnt++] = 588;
                  break;
               case 590:
                  if (curChar == 112)
                     jjstateSet[jjnewStateCnt++] = 589;
                  break;
               case 591:
                  if (curChar == 99)
                     jjstateSet[jjnewStateCnt++] = 590;
                  break;
               case 592:
                  if (curChar == 120)
                     jjstateSet[jjnewStateCnt++] = 591;
                  break;
               case 593:
                  if (curChar == 101)
                     jjstateSet[jjnewStateCnt++] = 592;
                  break;
               case 594:
                  if (curChar == 95)
                     jjstateSet[jjnewStateCnt++] = 593;
                  break;
               case 595:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 594;
                  break;
               case 596:
                  if (curChar == 111)
                     jjstateSet[jjnewStateCnt++] = 595;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         int hiByte = (int)(curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 0:
                  // Only the start state and the comment state react here: a character accepted by
                  // jjCanMove_0 is a kind 15 candidate in state 0 or keeps a comment open in state
                  // 1.
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 15)
                        kind = 15;
                  }
                  break;
               case 1:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(0, 2);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // Some state accepted this character, so the match now ends at curPos; kind is reset for the
      // next round.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      // Swap of the two halves: i becomes the end of the states just queued, jjnewStateCnt the
      // start of the half just processed, and startsAt the start of the half just filled. Example:
      // after round one with two states queued at 597 and 598, i = 599, jjnewStateCnt = 0 and
      // startsAt = 597; with none queued, i would equal startsAt at 597 and matching ends.
      ++curPos;
      if ((i = jjnewStateCnt) == (startsAt = 597 - (jjnewStateCnt = startsAt)))
         return curPos;
      // Each further round reads one more character; at end of input the count read so far is
      // returned and the recorded match stands.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Stop table for lexical state 1: only the two-backslash keyword (kind 19) can fail, and only
 * after its first character, which then continues at NFA state 9. Unlike state 0, no fallback kind
 * is recorded.
 */
private final int jjStopStringLiteralDfa_1(int pos, long active)
{
   switch (pos)
   {
      case 0:
         if ((active & 0x80000L) != 0L)
            return 9;
         return -1;
      default :
         return -1;
   }
}
/**
 * Same handoff as jjStartNfa_0, for lexical state 1.
 */
private final int jjStartNfa_1(int pos, long active)
{
   return jjMoveNfa_1(jjStopStringLiteralDfa_1(pos, active), pos + 1);
}
private final int jjStartNfaWithStates_1(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_1(state, pos + 1);
}
/**
 * Entry for lexical state 1: a backslash may begin the two-backslash keyword; any other character
 * starts the NFA at state 0, pos 0.
 */
private final int jjMoveStringLiteralDfa0_1()
{
   switch(curChar)
   {
      case 92:
         return jjMoveStringLiteralDfa1_1(0x80000L);
      default :
         return jjMoveNfa_1(0, 0);
   }
}
/**
 * A second backslash gives kind 19, two characters. Any other character goes to NFA state 9
 * through the stop table, where a backslash followed by optional spaces and a line break forms a
 * kind 20 line continuation.
 */
private final int jjMoveStringLiteralDfa1_1(long active)
{
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_1(0, active);
      return 1;
   }
   switch(curChar)
   {
      case 92:
         if ((active & 0x80000L) != 0L)
            return jjStopAtPos(1, 19);
         break;
      default :
         break;
   }
   return jjStartNfa_1(0, active);
}
/**
 * Same round-by-round simulation as jjMoveNfa_0, over 9 states with halves of 9 slots in
 * jjstateSet. Kinds here: 18 for one value character, 20 for a backslash line continuation and 21
 * for a line break.
 */
private final int jjMoveNfa_1(int startState, int curPos)
{
   int startsAt = 0;
   jjnewStateCnt = 9;
   int i = 1;
   jjstateSet[0] = startState;
   int kind = 0x7fffffff;
   for (;;)
   {
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            switch(jjstateSet[--i])
            {
               // A character other than '\n' and '\r' is a one-character kind 18 candidate; '\n'
               // or '\r' is a kind 21 line break, and '\r' also queues 7 so "\r\n" becomes one
               // two-character kind 21 match.
               case 0:
                  if ((0xffffffffffffdbffL & l) != 0L)
                  {
                     if (kind > 18)
                        kind = 18;
                  }
                  else if ((0x2400L & l) != 0L)
                  {
                     if (kind > 21)
                        kind = 21;
                  }
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 7;
                  break;
               // After a backslash, each space requeues 2, 3 and 5 through the duplicate check; 3
               // ends a kind 20 continuation on '\n' or '\r', and 5 on '\r' queues 4, whose '\n'
               // extends it.
               case 2:
                  if (curChar == 32)
                     jjCheckNAddStates(42, 44);
                  break;
               case 3:
                  if ((0x2400L & l) != 0L && kind > 20)
                     kind = 20;
                  break;
               case 4:
                  if (curChar == 10 && kind > 20)
                     kind = 20;
                  break;
               case 5:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 4;
                  break;
               case 6:
                  if ((0x2400L & l) != 0L && kind > 21)
                     kind = 21;
                  break;
               // Second half of a "\r\n" line break, queued by state 0.
               case 7:
                  if (curChar == 10 && kind > 21)
                     kind = 21;
                  break;
               case 8:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 7;
                  break;
               // State 9 sees the character after a single backslash. A line break right away, or
               // spaces then a line break, makes the whole sequence kind 20. Example: a backslash,
               // a space and '\n' give state 9 on the space queueing 2, 3 and 5, then state 3 on
               // '\n' recording kind 20 at pos 2, a three-character token.
               case 9:
                  if ((0x2400L & l) != 0L)
                  {
                     if (kind > 20)
                        kind = 20;
                  }
                  else if (curChar == 32)
                     jjCheckNAddStates(42, 44);
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 4;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // The mask has every bit but 28, character 92, the backslash, so every other
               // character from 64 to 127 is a kind 18 candidate.
               case 0:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 18)
                        kind = 18;
                  }
                  else if (curChar == 92)
                     jjAddStates(42, 44);
                  break;
               case 1:
                  if (curChar == 92)
                     jjAddStates(42, 44);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         int hiByte = (int)(curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Characters from 128 up are kind 18 candidates when jjCanMove_0 accepts them.
               case 0:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 18)
                        kind = 18;
                  }
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Same swap as in jjMoveNfa_0 with halves of 9, so startsAt alternates between 0 and 9.
      if ((i = jjnewStateCnt) == (startsAt = 9 - (jjnewStateCnt = startsAt)))
         return curPos;
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
private final int jjStopStringLiteralDfa_2(int pos, long active)
{
   switch (pos)
   {
      default :
         return -1;
   }
}
private final int jjStartNfa_2(int pos, long active)
{
   return jjMoveNfa_2(jjStopStringLiteralDfa_2(pos, active), pos + 1);
}
private final int jjStartNfaWithStates_2(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_2(state, pos + 1);
}
/**
 * Entry for lexical state 2: ',' and ';' are one-character tokens of kinds 27 and 26, returned
 * without the NFA; any other character starts NFA state 0.
 */
private final int jjMoveStringLiteralDfa0_2()
{
   switch(curChar)
   {
      case 44:
         return jjStopAtPos(0, 27);
      case 59:
         return jjStopAtPos(0, 26);
      default :
         return jjMoveNfa_2(0, 0);
   }
}
/**
 * Same simulation over 12 states with halves of 12. Kinds here: 22 for one value character, 23 for
 * a backslash escape of a backslash or '=', 24 for a backslash line continuation and 25 for a line
 * break.
 */
private final int jjMoveNfa_2(int startState, int curPos)
{
   int startsAt = 0;
   jjnewStateCnt = 12;
   int i = 1;
   jjstateSet[0] = startState;
   int kind = 0x7fffffff;
   for (;;)
   {
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            switch(jjstateSet[--i])
            {
               // The kind 22 mask is tested first; characters outside it may be line breaks (kind
               // 25), and '\r' also queues 7 so "\r\n" becomes one kind 25 match.
               case 0:
                  if ((0xd7ffefffffffdbffL & l) != 0L)
                  {
                     if (kind > 22)
                        kind = 22;
                  }
                  else if ((0x2400L & l) != 0L)
                  {
                     if (kind > 25)
                        kind = 25;
                  }
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 7;
                  break;
               // Spaces after a backslash requeue 2, 3 and 5; 3 and 5 then end a kind 24
               // continuation at a line break, as in lexical state 1.
               case 2:
                  if (curChar == 32)
                     jjAddStates(42, 44);
                  break;
               case 3:
                  if ((0x2400L & l) != 0L && kind > 24)
                     kind = 24;
                  break;
               case 4:
                  if (curChar == 10 && kind > 24)
                     kind = 24;
                  break;
               case 5:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 4;
                  break;
               case 6:
                  if ((0x2400L & l) != 0L && kind > 25)
                     kind = 25;
                  break;
               case 7:
                  if (curChar == 10 && kind > 25)
                     kind = 25;
                  break;
               case 8:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 7;
                  break;
               // '=' after a backslash gives kind 23, an escaped '='.
               case 11:
                  if (curChar == 61)
                     kind = 23;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // A backslash is outside the kind 22 mask (bit 28), so it queues 10 and 11 for an
               // escape and, through the following if, 2, 3 and 5 for a continuation; one
               // backslash tries both readings and the longest match decides.
               case 0:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 22)
                        kind = 22;
                  }
                  else if (curChar == 92)
                     jjAddStates(45, 46);
                  if (curChar == 92)
                     jjAddStates(42, 44);
                  break;
               case 1:
                  if (curChar == 92)
                     jjAddStates(42, 44);
                  break;
               case 9:
                  if (curChar == 92)
                     jjAddStates(45, 46);
                  break;
               // A second backslash gives kind 23, so a backslash pair is one two-character escape
               // token.
               case 10:
                  if (curChar == 92 && kind > 23)
                     kind = 23;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         int hiByte = (int)(curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 0:
                  // Characters from 128 up are kind 22 candidates when jjCanMove_0 accepts them.
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                  {
                     if (kind > 22)
                        kind = 22;
                  }
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Same swap as in jjMoveNfa_0 with halves of 12.
      if ((i = jjnewStateCnt) == (startsAt = 12 - (jjnewStateCnt = startsAt)))
         return curPos;
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Flat list of NFA state groups addressed by index ranges in jjAddStates and jjCheckNAddStates: 0
 * to 2 the comment states, 3 to 5 the space-before-break states, 6 to 7, 8 to 33, 34 to 35 and 36
 * to 41 the word heads for 'p', 'l', 'i' and 'g', 42 to 44 the continuation states of lexical
 * states 1 and 2, and 45 to 46 the escape states of state 2.
 */
static final int[] jjnextStates = {
   1, 2, 4, 5, 6, 8, 584, 596, 196, 213, 224, 239, 253, 272, 283, 299, 313, 332, 
   343, 359, 375, 396, 405, 419, 433, 451, 466, 486, 498, 515, 524, 538, 555, 577, 
   178, 183, 89, 109, 124, 144, 160, 170, 2, 3, 5, 10, 11, 
};
private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      case 0:
         return ((jjbitVec2[i2] & l2) != 0L);
      default : 
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}

/** Token literal values. */
public static final String[] jjstrLiteralImages = {
"", null, null, null, "title", "description", "section", "help.detail", 
"help.usage", "paragraph", "help.troubleshooting", "time", 
"paragraph.prefix.helpdetail", "paragraph.prefix.title", "paragraph.prefix", null, null, null, null, 
"\\\\", null, null, null, null, null, null, "\u003b", "\u002c", };
/** Lexer state names. */
public static final String[] lexStateNames = {
   "name",
   "value",
   "cvalue",
   "DEFAULT",
};
/** Lex State array. */
public static final int[] jjnewLexState = {
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
};
/**
 * Bit n set means kind n is returned as a token. Bits 1 and 2 are clear, so '#' comments (kind 1)
 * and line breaks with optional leading tabs and spaces (kind 2) are dropped in lexical state 0.
 */
static final long[] jjtoToken = {
   0xffffff9L, 
};
/**
 * Marks kinds 1 and 2 as skipped, the complement of jjtoToken within kinds 0 to 27.
 */
static final long[] jjtoSkip = {
   0x6L, 
};
 /**
  * Source of characters; BeginToken, readChar, backup and GetImage on it drive every token.
  */
 protected JavaCharStream input_stream;
/**
 * Round number at which each of the 597 NFA states was last queued by jjCheckNAdd; all three NFAs
 * number their states from 0 and share these marks.
 */
private final int[] jjrounds = new int[597];
/**
 * Two halves of 597 slots for the current and next NFA rounds; jjMoveNfa_1 and jjMoveNfa_2 use
 * their own halves of 9 and 12 slots at the front of the array.
 */
private final int[] jjstateSet = new int[2 * 597];
 /**
  * Character under examination. The matchers read ahead into it, so after a match it may hold a
  * character past the token, which getNextToken's backup returns to the stream.
  */
 protected char curChar;
/** Constructor. */
public PropertiesParserTokenManager(JavaCharStream stream){
   // Starts in lexical state 3, the initial value of curLexState. jjround starts at 0 and every
   // jjrounds mark at 0, and the first round number used is 1, so no mark looks current.
   input_stream = stream;
}

/** Constructor. */
public PropertiesParserTokenManager(JavaCharStream stream, int lexState){
   // SwitchTo runs after the stream is set and throws TokenMgrError for a state outside 0 to 3.
   this(stream);
   SwitchTo(lexState);
}

/** Reinitialise parser. */
public void ReInit(JavaCharStream stream)
{
   // Resets the match position and queue fill, returns to the default lexical state and clears the
   // round marks, so no state from the previous stream can look already queued.
   jjmatchedPos = jjnewStateCnt = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   ReInitRounds();
}
/**
 * Sets every mark to Integer.MIN_VALUE and the round counter to one above it, so no mark equals
 * any round number used afterwards until the counter next nears Integer.MAX_VALUE.
 */
private final void ReInitRounds()
{
   int i;
   jjround = 0x80000001;
   for (i = 597; i-- > 0;)
      jjrounds[i] = 0x80000000;
}

/** Reinitialise parser. */
public void ReInit(JavaCharStream stream, int lexState)
{
   // ReInit resets the lexical state to the default first, so the state given here is the one that
   // stays.
   ReInit(stream);
   SwitchTo(lexState);
}

/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
   // Only states 0 to 3 exist, matching the four names in lexStateNames; any other value throws
   // and leaves curLexState unchanged.
   if (lexState >= 4 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
   else
      curLexState = lexState;
}

/**
 * Builds the token for jjmatchedKind from the stream's current token bounds. Kinds with a fixed
 * image in jjstrLiteralImages take it; kinds with null there take the text from GetImage.
 * getNextToken calls it only after backing the stream up to the end of the match, so the bounds
 * cover exactly the matched text.
 */
protected Token jjFillToken()
{
   Token t = Token.newToken(jjmatchedKind);
   t.kind = jjmatchedKind;
   String im = jjstrLiteralImages[jjmatchedKind];
   t.image = (im == null) ? input_stream.GetImage() : im;
   t.beginLine = input_stream.getBeginLine();
   t.beginColumn = input_stream.getBeginColumn();
   t.endLine = input_stream.getEndLine();
   t.endColumn = input_stream.getEndColumn();
   return t;
}

/**
 * Lexical state that selects the matcher in getNextToken: 0, 1 and 2 are "name", "value" and
 * "cvalue", and 3 is "DEFAULT".
 */
int curLexState = 3;
/**
 * State that ReInit returns to.
 */
int defaultLexState = 3;
/**
 * Next write index into jjstateSet during an NFA round.
 */
int jjnewStateCnt;
/**
 * Current NFA round number, compared with the jjrounds marks.
 */
int jjround;
/**
 * 0-based index of the last character of the longest match so far in the current token.
 */
int jjmatchedPos;
/**
 * Kind of that match; 0x7fffffff means nothing has matched yet.
 */
int jjmatchedKind;

/** Get the next Token. */
public Token getNextToken() 
{
  Token matchedToken;
  // Number of characters the matcher read; the error path uses it to decide whether there is
  // preceding text to report.
  int curPos = 0;

  // Loops only after a skipped kind; every other path returns a token or throws.
  EOFLoop :
  for (;;)
  {
   try
   {
      // BeginToken marks the start of a token and returns its first character; an IOException here
      // means the input is exhausted.
      curChar = input_stream.BeginToken();
   }
   catch(java.io.IOException e)
   {
      // End of input between tokens yields a kind 0 token, whose fixed image is
      // jjstrLiteralImages[0].
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }

   // Each case clears the match record before its matcher runs, so a match left from the previous
   // token is never mistaken for this one; the matchers return how many characters they read.
   switch(curLexState)
   {
     case 0:
       jjmatchedKind = 0x7fffffff;
       jjmatchedPos = 0;
       curPos = jjMoveStringLiteralDfa0_0();
       break;
     case 1:
       jjmatchedKind = 0x7fffffff;
       jjmatchedPos = 0;
       curPos = jjMoveStringLiteralDfa0_1();
       break;
     case 2:
       jjmatchedKind = 0x7fffffff;
       jjmatchedPos = 0;
       curPos = jjMoveStringLiteralDfa0_2();
       break;
     case 3:
       jjmatchedKind = 0x7fffffff;
       jjmatchedPos = 0;
       curPos = jjMoveStringLiteralDfa0_3();
       break;
   }
     if (jjmatchedKind != 0x7fffffff)
     {
        // The matchers read past the end of the match, and backing up curPos - jjmatchedPos - 1
        // characters returns the extra ones. Example: "helm" in state 0 reads 4 characters but
        // matches kind 15 at pos 0, so 3 go back and the token is "h".
        if (jjmatchedPos + 1 < curPos)
           input_stream.backup(curPos - jjmatchedPos - 1);
        // Kind n is emitted when bit n of jjtoToken is set: jjmatchedKind >> 6 selects the word
        // and & 077 the bit, e.g. kind 17 is word 0, bit 17.
        if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
        {
           matchedToken = jjFillToken();
       // Every jjnewLexState entry is -1, so this test leaves curLexState unchanged.
       if (jjnewLexState[jjmatchedKind] != -1)
         curLexState = jjnewLexState[jjmatchedKind];
           return matchedToken;
        }
        else
        {
         if (jjnewLexState[jjmatchedKind] != -1)
           curLexState = jjnewLexState[jjmatchedKind];
           // For skipped kinds the next token starts right after the skipped text.
           continue EOFLoop;
        }
     }
     // No kind matched: the error position starts from the end of the text read so far.
     int error_line = input_stream.getEndLine();
     int error_column = input_stream.getEndColumn();
     String error_after = null;
     boolean EOFSeen = false;
   // Probes for another character and undoes the read if there is one; an IOException means the
   // failure happened at end of input.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      // With one character or fewer read, no preceding text is reported.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      // The column moves past the offending character; a line break moves to the next line
      // instead.
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
      }
   if (!EOFSeen) {
      // Steps back over the last character read, so GetImage covers only the text before the
      // failing character.
      input_stream.backup(1);
         error_after = curPos <= 1 ? "" : input_stream.GetImage();
      }
   // The error carries whether end of input was reached, the lexical state, the position, the text
   // before the failure and the failing character.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
  }
}

}
