package SyviVel.DocumentViewer;

import SyviVel.ShowMsgBox;
import SyviVel.StackX;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Stack;
import java.util.Vector;

/**
*
* HTMLParser parses an HTML file and returns a Document, which is in a form
* which can be rendered.
*
*/
public final class HTMLParser
{
   private boolean debug = false;
   private final String DebugON = "DEBUGON";
   private final String DebugOFF = "DEBUGOFF";
   StreamTokenizer st;
   Vector de = new Vector();		//DocumentElements vector
   Document doc;
   
   /**
    * One-slot pushback on top of the tokenizer's own one-token pushBack. A second push before a
    * read overwrites the first and is only logged.
    */
   private String pushedTkn = null;
   final String LEFT_BKT = "<";
   final String RIGHT_BKT = ">";
   final String StartEndTAG = "/";
   final String EOF = "<EOF>";
   final String CMTStart = "!";
   final String CMTEnd = "-->";
   final int CMTStartC = '!';
   final String DblDash = "--";
   final String Amper = "&";
   final String AmpVarEnd = ";";
   final String StartHEX = "#";
   final String SkipTag = "X-";		//ignore tags that start with this
   final String NoEndTags = " AREA BASE BASEFONT BR COL FRAME HR IMG INPUT ISINDEX LINK META PARAM ";

   //parser initial state values
   Color currBGColor = Color.white;
   Color currColor = Color.black;
   Color linkColor = Color.blue;	// color of hypertext links
   Font currFont = new Font("TimesRoman", Font.PLAIN, 14);
   //HEAD font sizes relative to current font size
   final int H1Size = 13;
   final int H2Size = 9;
   final int H3Size = 5;
   final int H4Size = 2;
   final int H5Size = -1;
   final int H6Size = -2;
   
   //saved state values
   StackX saveFont = new StackX();
   StackX saveColor = new StackX();
   
   static final int NoList = 0;
   static final int OLtype = 1;
   static final int ULtype = 2;
   static final String ULIdx = "\u00B0"+" ";    //degree
   static final String ULIdx2 = "\u00B7"+" ";    //middle dot
   static final String OLSfx = "). ";
   int currOLIdx = 0;
   int currListType = NoList;
   StackX saveListType = new StackX();
   StackX saveOLIdx = new StackX();
   
   private boolean returnSpaces = false;	//if true getToken returns spaces
   
   //CONTROL CHARACTER TABLE entries (what to do with each tag found)
   final int elemIdxCCT = 0;		//tag
   final int parserIdxCCT = 1;		//ParseTAG instance to use
   final int cctIdxCCT = 2;		//cct index for children (may be null)
   final int entrySizeCCT = 3;		//size of CCT entries
   final String LinkToCCT = "<LINKTOCCT>";
   final String ExitCCT = "<EXITCCT";
   
   /**
    * Table used for the next tag; saveCCT holds the tables to return to, innermost on top.
    */
   Object[] currCCT = null;
   Stack saveCCT = new Stack();

   InputStreamReader fileRdr;
   ParseA parseA = new ParseA();
   ParseB parseB = new ParseB();
   ParseI parseI = new ParseI();
   ParseFONT parseFONT = new ParseFONT();
   ParseCENTER parseCENTER = new ParseCENTER();
   ParseHEAD parseHEAD = new ParseHEAD();
   ParseBODY parseBODY = new ParseBODY();
   ParseTITLE parseTITLE = new ParseTITLE();
   ParseMETA parseMETA = new ParseMETA();
   ParseBR parseBR = new ParseBR();
   ParseP parseP = new ParseP();
   ParseHR parseHR = new ParseHR();
   ParseOL parseOL = new ParseOL();
   ParseUL parseUL = new ParseUL();
   ParseLI parseLI = new ParseLI();
   ParseLI parseLIX = new ParseLI("X");
   ParseHTML parseHTML = new ParseHTML();
   ParsePRE parsePRE = new ParsePRE();
   ParseDIV parseDIV = new ParseDIV();
   ParseTT parseTT = new ParseTT();
   ParseNOBR parseNOBR = new ParseNOBR();
   ParseEATTAG parseEatTag = new ParseEATTAG();
   
   //              Element             Parser        Cont.
   Object[] CharsHiLite_CCT =
   {
      "B",					parseB,			null,
      "I",					parseI,			null,
      "TT",					parseTT,		null,
      "FONT",					parseFONT,		null
   };

	Object[] UL_CCT = 	//after "<UL" assigned LI_CCT
	{
		"LI",					parseLI,	null,
		"/UL",					parseUL,	ExitCCT
	};
	Object[] OL_CCT = 	//after "<OL", assigned LI_CCT
	{
		"LI",					parseLI,	null,
		"/OL",					parseOL,	ExitCCT
	};
	
	//Object LI_CCT is tagged by assignment of the corresponding OL or UL CCT

	Object[] LI_CCT =
	{
		"B",					parseB,			null,
		"I",					parseI,			null,
		"TT",					parseTT,		null,
		"A",					parseA,			null,
		"P",					parseP,			null,
		"BR",					parseBR,		null,
		"H1",					new ParseH1(),		null,
		"H2",					new ParseH2(),		null,
		"H3",					new ParseH3(),		null,
		"H4",					new ParseH4(),		null,
		"H5",					new ParseH5(),		null,
		"H6",					new ParseH6(),		null,
		"FONT",					parseFONT,		null,
		"NOBR",					parseNOBR,		null,
		"OL",					parseOL,		OL_CCT,
		"UL",					parseUL,		UL_CCT,
		"/LI",					parseLI,        ExitCCT,
		"LI",				parseLIX,	null	//can't wait for /LI
	};
	
	Object[] A_CCT = 
	{
		"B",					parseB,			null,
		"I",					parseI,			null,
		"TT",					parseTT,		null,
		"FONT",					parseFONT,		null,
		"/A",					parseA,			ExitCCT
	};
	
	Object[] HEAD_CCT = 
	{
		"TITLE",				parseTITLE,		null,
		"META",					parseMETA,		null,
		"SCRIPT",				parseEatTag,		null,
		"/HEAD",				parseHEAD,		ExitCCT
	};
	
	Object[] BODY_CCT =
	{
		"B",					parseB,			null,
		"I",					parseI,			null,
		"BR",					parseBR,		null,
		"P",					parseP,			null,
		"HR",					parseHR,		null,
		"TT",					parseTT,		null,
		"OL",					parseOL,		OL_CCT,		
		"UL",					parseUL,		UL_CCT,
		"FONT",					parseFONT,		null,
		"NOBR",					parseNOBR,		null,
		"CENTER",				parseCENTER,	null,
		"H1",					new ParseH1(),		null,
		"H2",					new ParseH2(),		null,
		"H3",					new ParseH3(),		null,
		"H4",					new ParseH4(),		null,
		"H5",					new ParseH5(),		null,
		"H6",					new ParseH6(),		null,
		"A",					parseA,		A_CCT,
		"APPLET",				parseEatTag,	null,
		"DL",					parseEatTag,	null,
		"DIV",					parseDIV,		null,
		"SCRIPT",				parseEatTag,		null,
		"TABLE",				parseEatTag,		null,
		"FORM",				parseEatTag,	null,
		"PRE",					parsePRE,		null,
		"OBJECT",				parseEatTag,		null,
		"/BODY",				parseBODY,      ExitCCT
	};

	Object[] HTML_CCT =
	{							//cont.
		"HEAD",					parseHEAD,		HEAD_CCT,
		"BODY",					parseBODY,		BODY_CCT,
		"/HTML",				parseHTML,		null
	};
	
   final int B_TAG;
   
   /**
    * Entity names are grouped by length minus 2, and each is prefixed by ";". Dividing the index
    * of ";"+name by (length-2)+2 gives its position in the matching amperVals row. Example: "gt"
    * is in row 0 at index 3, and 3/2 = 1 gives ">". "quot" is in row 2 at index 10, and 10/4 = 2
    * gives the double quote. Both arrays must be edited together.
    */
   final String[] amperNms =
   {
      ";lt;gt;",
      ";amp;",
      ";copy;nbsp;quot;"
   };
   final String[][] amperVals =
   {
      {"<", ">"},
      {"&"},
      {"\u00A9", " ", "\""}
   };
   private boolean isAmpVarGT = false;		//was the last token from getToken an ampersand variable?
   
   private String lastCharGNT = "";		//previous getNextT non-null value
   private String thisCharGNT = "";		//current getNextT non-null value
   private String HEX_CHARS = "0123456789ABCDEF";
   
   /**
   * Constructor
   */
   
   public HTMLParser()
   {
      //N.B. Order is important because CCT pointers are used
      UL_CCT[cctIdxCCT] = LI_CCT;
      OL_CCT[cctIdxCCT] = LI_CCT;
      B_TAG = 1;
      
   }


   public Document parseHTMLFile(String filename) throws InvalidHTMLException, Exception
   {
      if(debug) System.out.println("parseHTMLFile() trying to read "+filename);
      try
      {
         fileRdr = new FileReader(filename);
         st = new StreamTokenizer(fileRdr);
      } 
      catch (Exception e) 
      {
         System.err.println("parseHTMLFile() ex trying to read "+filename+"\n"+e);
      }
      
      // A file-system path is tried first. If no tokenizer was created, the same name is looked up
      // on the classpath from its root ("/" prefix).
      if(st == null) 
      {		//cannot open locally, try to get it from a JAR file
         try
         {
            URL furl =  HTMLParser.class.getResource("/" + filename);
            if(debug) System.out.println("Reading "+filename+" from "+furl);
            if(furl != null)
            {
               fileRdr = new InputStreamReader(furl.openStream());
               st = new StreamTokenizer(fileRdr);
            }
         }
         catch (Exception e) 
         {
            System.err.println("error trying to get "+filename);
         }
         
         if(st == null) 
         {
            // Both sources failed: the user gets a modal box, the caller gets an exception, and no
            // Document is built.
            new ShowMsgBox("Error reading file",
                 "Unable to read file: "+filename, new Frame(), true);
            throw (new Exception
                  ("parseHTMLFile() unable to read file: "+filename));
         }
      }
      
      doc = new Document();
      doc.setFileName(filename);
      de = new Vector();
      // The opening font element makes rendering start from the parser's initial font.
      de.addElement(new DocElemFont(currFont));	//set initial font

      // resetSyntax must come first. It clears every character class, including the default number
      // parsing and the '/' comment character, which would otherwise swallow end tags.
      st.resetSyntax(); //set all characters to ordinaryChar mode
      
      // Characters 0 to 32 separate tokens silently, except that space is made ordinary below and
      // newline is returned as TT_EOL. getNextT turns both into " ".
      st.whitespaceChars(0, 32); //TT_EOL is OK to return

      st.wordChars('a', 'z');
      st.wordChars('A', 'Z');  //return words
      st.wordChars('/', '/');   //allow "/" in words so "/B" isn't tokenized
      st.wordChars('\'', '\'');  //allow apostrophes in words
      st.wordChars('0', '9');  //return numbers as word chars
      st.wordChars('.', '.');  //allow in words
      st.wordChars('-', '-');  //allow in words
      // With '#', '-' and digits as word characters, "#ff0000" and "-2" each arrive as one word,
      // as getColor, BODY and FONT SIZE expect.
      st.wordChars('#', '#');  //allow in words
      // A quoted value comes back as one token without its quotes, so spaces and '>' inside quotes
      // neither split an attribute nor end a tag.
      st.quoteChar('"');
      st.ordinaryChar(' ');
      st.eolIsSignificant(true);
      
      // The first tag must be <HTML>. Text or any other tag before it throws InvalidHTMLException.
      mainlp: while (true)
      {
         String tkn = getToken();
         if(debug) System.out.println("Mainlp: Got token: "+tkn);
         if(tkn.equals(EOF)) break mainlp;

         if(!tkn.equals(LEFT_BKT)) {
            throw new InvalidHTMLException(this,
                  "Mainlp: expected '<', got '"+tkn+"'");
         }

         tkn = getToken();
         if(!tkn.equalsIgnoreCase("HTML")) {
            throw new InvalidHTMLException(this,
                  "Mainlp: expected 'HTML', got '"+tkn+"'");
         }
         getCkForRBkt();      //<HTML> found

         //At this point, a <HTML> tag has been read.
         //This loop will process tags and tokens until we hit an EOF
         currCCT = HTML_CCT;
         while(true) {
            String tok = getToken();	//get < or token
            if(tok.equals(LEFT_BKT)) {
               tok = getToken();		//get token after <
               // These exact, case-sensitive checks run before the table lookup, so X- and DEBUG
               // tags never reach parseEngine.
               if(tok.startsWith(SkipTag)) {		//skip tags that start with X-
                  eatTag(tok);
                  continue;
               }
               if(tok.equals(DebugON)) {
                  debug = true;
                  de.addElement(new DocElemDebug(true));
                  eatTag(tok);
                  continue;
               }
               if(tok.equals(DebugOFF)) {
                  debug = false;
                  de.addElement(new DocElemDebug(false));
                  eatTag(tok);
                  continue;
               }
               if(parseEngine(tok, currCCT))	//set debug=true for tracing
               {
                  continue;
                  
               }
               System.out.println("Mainlp: false from parseEng at "+
                  st.lineno()+", tkn="+tok+", cct="+currCCT+" 1stEnt="+
                  currCCT[elemIdxCCT] );
               
               // "/HTML" arrives here when it is not in the current table, for example still
               // inside BODY_CCT without </BODY>. Parsing then stops.
               if(tok.equals("/HTML"))
               {
                  getCkForRBkt();
                  break mainlp;
               }
               System.err.println("mainlp(): ignoring '"+tok+"' at line "+st.lineno());
               // An end tag, or a tag that never has one, is skipped alone, so no later end tag is
               // looked for.
               if(tok.startsWith(StartEndTAG) ||
                    NoEndTags.indexOf(" "+tok.toUpperCase()+" ") >= 0) eatTag(tok);
               else eatThruEndTag(tok);	//eat unrecognized <????> tags
               continue;
            }
            
            // EOF in this loop returns to the outer loop. StreamTokenizer keeps reporting EOF, so
            // the outer check ends parsing.
            if(tok.equals(EOF)) break;
            
            //anything else => add this token as a string.
            // additional tokens will automatically be appended when
            // necessary
            String str = getAString(tok, LEFT_BKT);	//Allows embedded >
            if(debug) System.out.println("mainlp adding str '"+str+"' at "+st.lineno());
            de.addElement(new DocElemString (str));
         }
      }
      
      fileRdr.close();
      de.addElement(new DocElemNewLine());	//just to be sure
      doc.des = new DocumentElement[de.size()];	//copy Vector to a static array
      de.copyInto(doc.des);
      return doc;
   }

   private String getNextT()
   {
      lastCharGNT = thisCharGNT;
      while(true)
      {
         try
         {
            st.nextToken();
         } 
         catch (IOException ie)
         {
            System.err.println(">*>*>*>StreamTokenizer error "+ie);
            thisCharGNT = "";
            return "";
         }
      
         switch(st.ttype)
         {
            case StreamTokenizer.TT_EOF:		//End of Stream
               thisCharGNT = EOF;
               return EOF;

            case StreamTokenizer.TT_NUMBER:
               System.out.println("TT_NUMBER "+st.nval);
               thisCharGNT = ""+(int)st.nval;
               return thisCharGNT;

            case StreamTokenizer.TT_WORD:                   //An alphabetic string
               thisCharGNT = st.sval;
               return thisCharGNT;

            case '"':
               thisCharGNT = st.sval;
               return thisCharGNT;

            // TT_EOL has the value '\n', so line ends are handled like spaces. Runs of spaces and
            // line ends collapse to one " ", and outside getAString none are returned.
            case ' ':
            case '\n':
               thisCharGNT = " ";
               if(returnSpaces && !lastCharGNT.equals(" ")) return thisCharGNT;
               // Keeps lastCharGNT at " " while skipping, so later spaces in the same run are
               // dropped too.
               lastCharGNT = " ";
               break;		//don't return if last character was a space

            // Ordinary characters such as '<', '>', '=', '!', '&' and ';' come back as
            // one-character strings.
            default:
               thisCharGNT = String.valueOf((char)st.ttype);
               return thisCharGNT;
         }
      }
   }
   
   /**
   * Parse an element according to the instructions in a CCT entry.
   * Returns true if the tag was found in the CCT and parsed; currCCT
   * is then set for the tag's children or restored at its end tag.
   * If the tag is not found, currCCT is not changed and false is returned.
   */
   
   private boolean parseEngine(String tok, Object[] CCT) throws InvalidHTMLException
   {
      int traceOn = 0;
      int i, CCTlen;
      if(debug || traceOn != 0) System.out.println("parseEng: tok="+tok);
      CCTlen = CCT.length;
      // Entries are three slots: tag, parser, child table. A token matches an entry by its name or
      // by "/" plus its name, ignoring case, so "/b" is dispatched to the "B" parser, which tells
      // the two cases apart by the leading "/". The first match wins, which is why "/LI" must
      // precede "LI" in LI_CCT: otherwise "/LI" would reach parseLIX and leave the table
      // unchanged.
      for(i=0; i<CCTlen; i += entrySizeCCT)
      {
         if(((String)CCT[i]).equalsIgnoreCase(tok) ||
              tok.equalsIgnoreCase(StartEndTAG+CCT[i]))
           break;
      }
      
      if(i>=CCTlen)     //get out without changing currCCT
      {
         if(debug || traceOn != 0) System.out.println("parseEngine didn't find "+tok+" in "+CCT);
         return false;
      }
      if(debug || traceOn != 0) System.out.println("parseEng found "+tok+" in "+CCT+"  i="+i);

      //Parse the element...
      ((ParseTAG)CCT[i+parserIdxCCT]).parseTag(tok);
      
      //After parsing the element, determine how the CCT
      //should be changed...
      if(CCT[i+cctIdxCCT] != null)
      {
         if((CCT[i+cctIdxCCT] instanceof String) &&
              CCT[i+cctIdxCCT].equals(ExitCCT))
         {
            currCCT = (Object[])saveCCT.pop();
            if(debug || traceOn != 0) System.out.println("parsEng ExitCCT: "+currCCT);
         }
         else if(tok.startsWith(StartEndTAG) ||
              ((String)CCT[i+elemIdxCCT]).equalsIgnoreCase(StartEndTAG+tok))
         {
            currCCT = (Object[])saveCCT.pop();
            if(debug || traceOn != 0) System.out.println("parsEng restored CCT: "+currCCT);
         }
         else
         {
            // Pushes currCCT, not CCT; they are the same object when called from the main loop.
            saveCCT.push(currCCT);        //save current CCT
            currCCT = (Object[])CCT[i+cctIdxCCT];
            if(debug || traceOn != 0) System.out.println("parsEng set new CCT: "+currCCT);
         }
      }
      return true;
   }
   
   String getToken()
   {
      isAmpVarGT = false;
      String tok;
      
      if(pushedTkn != null)
      {
         tok = pushedTkn;
         pushedTkn = null;
         // A pushed "&" is not returned directly but goes through the entity decoding below;
         // getAString relies on this when its first token is "&".
         if(!tok.equals(Amper)) return tok;
      }
      else
      {
         tok = getNextT();
      }

      // "<!" starts a comment that is skipped, and the loop covers several comments in a row. Any
      // other token after "<" is pushed back into the tokenizer, whose pushBack holds only the
      // last token read.
      while(tok.equals(LEFT_BKT))
      {
         String tc = getNextT();
         if(!tc.equals(CMTStart))
         {
            st.pushBack();
            return LEFT_BKT;  //just another < to process
         }
         //eat comment tags...
         eatComment();
         tok = getNextT();
      }
      
      // Entities are decoded only while returnSpaces is set, that is inside getAString. Elsewhere
      // "&" is an ordinary token.
      if(tok.equals(Amper) && returnSpaces)
      {
         //check for substitution variables like &lt; &gt; or &#xx;
         String t1 = getNextT();
         String t2 = getNextT();
         // Anything not shaped "&name;" puts both look-ahead tokens back: t2 into the tokenizer
         // and t1 into pushedTkn. The two reads after the "&" then return them in their original
         // order.
         if(!t2.equals(AmpVarEnd))
         {
            if(debug) System.out.println("getToken pushing1 '"+t1+"' "+t2);
    	    st.pushBack();
            pushToken(t1);
    	      return tok;
         }
         
         int idx;
         // Example "&amp;": t1 = "amp", len 1, row ";amp;", idx 0, so "&" is returned. Names
         // shorter than 2 or longer than 4 characters fall through to the hex and debug checks.
         int len = t1.length()-2;
         if(len >= 0 && len<amperNms.length  &&
            (idx=amperNms[len].indexOf(AmpVarEnd+t1.toLowerCase())) >= 0)
         {
            isAmpVarGT = true;
            return amperVals[len][idx/(len+2)];
            
         }
         else if(t1.startsWith(StartHEX) && t1.length()<5)    //hex character value
         {
            long hx = HexStringToDec(t1.substring(1));
            return String.valueOf((char)hx);
         }
         
         // "&DEBUGON;" and "&DEBUGOFF;" toggle tracing inside text and yield an empty token, which
         // getAString skips.
         if(t1.equals(DebugON)) {
            debug = true;
            de.addElement(new DocElemDebug(true));
            return "";
         }
         if(t1.equals(DebugOFF)) {
            debug = false;
            de.addElement(new DocElemDebug(false));
            return "";
         }
         System.out.println("getToken pushing2 '"+t1+"'");
         st.pushBack();        //didn't find it!
         pushToken(t1);
         return tok;
         
      }
      
      if(debug) System.out.println("getToken() returning '"+tok+"' at "+st.lineno());
      return tok;

   }
   
   private void pushToken(String tk)
   {
      if(pushedTkn != null)
      {
         System.err.println("pushToken() overlayed "+pushedTkn+" with "+tk+" at "+st.lineno());
      }
      pushedTkn = tk;
   }
   
   String getAttributeValue(String ckFor) throws InvalidHTMLException
   {
      //like getCkValue, but no ">" assumed (like in <FONT ...)
      
      String tk1 = getToken();
      if(!tk1.equals("="))
      {
         throw new InvalidHTMLException(this, 
                    "Invalid keyword "+ckFor+", fnd:"+tk1);
      }
      // Stops at a space or ">" and leaves it pushed back. ParseFONT skips the space and treats
      // ">" as the end of its attributes.
      return getAString("", " >");
   }

   /**
   * Parse a string.  Allow embedded "&lt;" ampersand variables.
   * Normally, but not necessarily, return when an unadorned "LEFT_BKT" is
   * encountered.
   */
   
   String getAString(String tok, String termStrs)
   {
      // returnSpaces makes getNextT return single spaces and getToken decode entities until this
      // string ends. It is cleared before returning.
      returnSpaces = true;
      
      if(tok.equals(Amper))
      {
         pushToken(Amper);
         tok = getToken();
      }
      
      StringBuffer strb = new StringBuffer();
      // If the previous raw token was a space, the string starts with one, so text after a tag
      // keeps its separating space.
      if(lastCharGNT.equals(" "))
      {
         strb.append(" ");
      }
      
      while(true)
      {
         strb.append(tok);
         tok = getToken();
         if(tok.length() < 1) continue;
         
         if(tok.equals(EOF)) break;
         
         // A token ends the string when its first character is in termStrs, unless it came from an
         // entity, so "&lt;" yields "<" without stopping. The terminator is pushed back for the
         // caller. EOF ends the string and is not appended.
         if(termStrs.indexOf(tok.substring(0, 1)) >= 0 && !isAmpVarGT) {
            pushToken(tok);		//put back the LEFT_BKT
            break;      //have the whole string (no more &...)
         }
      }
      
      String rval = strb.toString();
      if(debug) System.out.println("getAString() terminates '"+rval+"' with "+tok+" at "+st.lineno());
      returnSpaces = false;
      return rval;
   }

      /** Base class of the tag parsers */

   class ParseTAG
   {
      int type;
      
      void  parseTag(String tok) throws InvalidHTMLException { }
      int getType() 
      { 
         return type;
      }
   }
   
   class ParseA extends ParseTAG
   {
      ParseA()
      {
         type = 9;		//arbitrarily assigned
      }
   
      void parseTag(String tok) throws InvalidHTMLException 
      {
         // The link color is pushed for every opening A, whatever attribute follows, so "</A" can
         // always pop it.
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            //allow embedded <+Font, etc. tags, etc.
            saveColor.push(currColor);
            currColor = linkColor;
            de.addElement(new DocElemColor(linkColor));
            String attr = getToken();
            if(attr.equalsIgnoreCase("HREF"))
            {
               String hrefStr = getCkValue(attr);
               // Only text before the first tag inside the link becomes the hyperlink string. Tags
               // after it are handled through A_CCT.
               String linkText = getAString("", LEFT_BKT).trim();
               de.addElement(new DocElemHLString(linkText, hrefStr));
            }
            else if(attr.equalsIgnoreCase("NAME"))
            {
               de.addElement(new DocElemRegisterLoc(getCkValue(attr)));
            }
            else eatTag(attr);
         }
         else
            {		//"</A" case
            currColor = saveColor.popColor();
            de.addElement(new DocElemColor(currColor));
            getCkForRBkt();			//swallow trailing > (or garbage)
         }
      }
   }

   class ParseB extends ParseTAG
   {
      int nest;
      ParseB()
      {
         nest = 0;
         type = B_TAG;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            getCkForRBkt();			//swallow trailing >
            ++nest;
            saveFont.push(currFont);	//save current font
            currFont =
                 new Font(currFont.getName(), Font.BOLD, 
                          currFont.getSize());

            de.addElement(new DocElemFont(currFont));
         }
         else
            {		//"</B" case
            getCkForRBkt();			//swallow trailing >
            // nest counts the open B tags on this single shared parser. An unmatched </B> throws
            // before popping, so it cannot pop a font pushed by another tag.
            if (--nest<0)
            {
               throw new InvalidHTMLException(HTMLParser.this, 
                                              "</B> nest error");
            }
            currFont = saveFont.popFont();	//restore font
            de.addElement(new DocElemFont(currFont));
         }
      }
   }
   
   class ParseI extends ParseTAG
   {
      ParseI()
      {
         type = 2;		//arbitrarily assigned
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            getCkForRBkt();			//swallow trailing >
            saveFont.push(currFont);	//save current font
            currFont =
                 new Font(currFont.getName(), Font.ITALIC, 
                          currFont.getSize());
            de.addElement(new DocElemFont(currFont));
         }
         else
            {		//"</I" case
            getCkForRBkt();			//swallow trailing >
            currFont = saveFont.popFont();	//restore font
            de.addElement(new DocElemFont(currFont));
         }
      }
   }

   class ParseFONT extends ParseTAG
   {
      ParseFONT()
      {
         type = 3;		//arbitrarily assigned
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            // Attributes that are not given keep their current values, so the new font inherits
            // name, style and size.
            Color newColor = currColor;
            int newSize = currFont.getSize();
            int newStyle = currFont.getStyle();
            String newFont = currFont.getName();
            
            while(true)
            {
               tok = getToken();
               if(tok.equalsIgnoreCase("COLOR"))
               {
                  String value = getAttributeValue(tok);
                  newColor = getColor(value);
                  continue;
               }
               else if(tok.equalsIgnoreCase("SIZE"))
               {
                  String value = getAttributeValue(tok);
                  // SIZE changes the point size. At 14 points, "+2" gives 16, "-2" gives 12 and
                  // "3" gives 3. "+2" arrives as "+" and "2" joined by getAString. A non-numeric
                  // value makes Integer.parseInt throw NumberFormatException, which is not caught
                  // here.
                  if(value.startsWith("+"))
                  {
                     value = value.substring(1);
                     newSize += Integer.parseInt(value);
                  }
                  else if(value.startsWith("-"))
                  {
                     newSize += Integer.parseInt(value);
                  }else newSize = Integer.parseInt(value);
                  continue;
               }
               else if(tok.equalsIgnoreCase("FACE"))
               {
                  String value = getAttributeValue(tok);
                  newFont = value;
                  continue;
               }
               else if(tok.equalsIgnoreCase("STYLE"))
               {
                  String value = getAttributeValue(tok);
                  System.out.println("Font style="+value+" NOT IMPLIMENTED");
                  continue;
               }
               else
                  {
                  // This space is the terminator pushed back by getAttributeValue.
                  if(tok.equals(" ")) continue;	//OK
                  else break;      //other garbage
                     
               }
            }

            //pick up any remaining tag garbage...
            eatTag(tok);
            
            // The color and the font are pushed every time, so every </FONT> restores the ones
            // that its own <FONT> found.
            saveColor.push(currColor);	//save current color
            if(newColor != currColor)
            {
               currColor = newColor;		//set the new color
               de.addElement(new DocElemColor(currColor));

            }
            
            saveFont.push(currFont);	//save current font
            
            currFont = new Font(newFont, newStyle, newSize);
            de.addElement(new DocElemFont(currFont));
         }
         else	//"</FONT" case
            {
            currColor = saveColor.popColor();	//restore saved color
            de.addElement(new DocElemColor(currColor));
            getCkForRBkt();			//swallow trailing >
            currFont = saveFont.popFont();	//restore font
            de.addElement(new DocElemFont(currFont));
         }
      }
   }
   
   class ParseCENTER extends ParseTAG
   {
      ParseCENTER()
      {
         type = 4;		//arbitrarily assigned
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            getCkForRBkt();			//swallow trailing >
            de.addElement(new DocElemCenter());
         }
         else
            {		//"</CENTER" case
            getCkForRBkt();			//swallow trailing >
            de.addElement(new DocElemEndCenter());
         }

      }
   }
   
      /** Parse &lt;HEAD&gt; */
      
   class ParseHEAD extends ParseTAG
   {
      ParseHEAD()
      {
         type = 12;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"< " case
         {
               getCkForRBkt();
         }
         else
            {		//"</HEAD " case
            getCkForRBkt();			//swallow trailing >
         }

      }
   }
      
      /** Parse &lt;BODY &gt; */
   
   class ParseBODY extends ParseTAG 
   {
      ParseBODY() 
      {
         type = 11;
      }
   
      void parseTag(String tok) throws InvalidHTMLException 
      {
         if(!tok.startsWith(StartEndTAG)) { //"< " case
            // The attributes are read up to ">", which this loop consumes. Only BGCOLOR=value is
            // used and other attributes are dropped. The value is one token: quoted, or an
            // unquoted "#rrggbb".
            for(tok = getToken(); !tok.equals(RIGHT_BKT); 
                tok = getToken()){
               if(tok.equalsIgnoreCase("BGCOLOR")) {
                  tok = getToken();
                  if(tok.equals("=")) {
                     tok = getToken();
                     currBGColor = getColor(tok);
                     de.addElement(new DocElemBGColor(currBGColor));
                  }
               }
            }
         } else {		//"</BODY" case
            getCkForRBkt();		//swallow trailing >
         }
      }
   }
   
   class ParseTITLE extends ParseTAG
   {
      ParseTITLE()
      {
         type = 10;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            getCkForRBkt();			//swallow trailing >
            // Title text up to the next "<" goes to doc.title and emits no element. "</TITLE" is
            // then matched through HEAD_CCT.
            doc.title = getAString("", LEFT_BKT);	//allows embedded >
         }
         else
            {		//"</TITLE" case
            getCkForRBkt();			//swallow trailing >
         }

      }
   }
   
   
   /** Parse &lt;META&gt; */
   class ParseMETA extends ParseTAG
   {
      ParseMETA()
      {
         type = 13;
      }
   
         void parseTag(String tok) throws InvalidHTMLException
         {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            eatTag(""); //eat props, etc
         }
         else
            {		//"</META" case
            getCkForRBkt();			//eat >
         }

      }
   }
   
   /** Parse &lt;BR&gt; */
   
   class ParseBR extends ParseTAG
   {
      ParseBR()
      {
         type = 14;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            de.addElement(new DocElemNewLine());
            getCkForRBkt();			//swallow trailing >
         }
         else
            {		//"</BR" case
            getCkForRBkt();			//swallow trailing >
         }

      }
   }
   
   /** Parse &lt;P&gt; */
   
   class ParseP extends ParseTAG
   {
      ParseP()
      {
         type = 15;
      }
   
      void parseTag(String tok) throws InvalidHTMLException 
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            de.addElement(new DocElemNewLine());
            getCkForRBkt();			//swallow trailing >
         }
         else
            {		//"</P" case
            getCkForRBkt();			//swallow trailing >
         }

      }
   }
   
   /** Parse &lt;HR&gt; */
   class ParseHR extends ParseTAG {
      ParseHR() //constructor
      {
         type = 16;
      }
   
      void  parseTag(String tok) throws InvalidHTMLException 
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            int lsize = 1;
            // With SIZE, getCkValue consumes the ">"; otherwise eatTag skips to it. The line is
            // drawn in gray, then the current color is restored.
            tok = getToken();
            if (tok.equalsIgnoreCase("SIZE")) {
               lsize = Integer.parseInt(getCkValue(tok));
            } else	eatTag(tok);
            
            de.addElement(new DocElemColor(Color.gray));
            de.addElement(new DocElemHorizLine(lsize));
            de.addElement(new DocElemColor(currColor));
            
         }
         else
            {		//"</HR" case
            getCkForRBkt();			//swallow trailing >
         }
      }
   }
   
   /** Parse &lt;OL&gt; */
      
   class ParseOL extends ParseTAG
   {
      ParseOL() {
         type = 17;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            de.addElement(new DocElemSetInset(2));
            de.addElement(new DocElemNewLine());
            // The outer list state is saved only when already inside a list. The end tag restores
            // only if something was saved, so after the outermost list closes, currListType keeps
            // the closed list's type.
            if(currListType != NoList)
            {
               saveListType.push(currListType);
               saveOLIdx.push(currOLIdx);
            }
            currOLIdx = 1;	//reset to 1
            currListType = OLtype;
            getCkForRBkt();			//swallow trailing >
         }
         else
            {		//"</OL" case
            // An item still open ends here as at </LI>, and its table is left; parseEngine then
            // leaves the list's table.
            if(currCCT == LI_CCT)
            {
               de.addElement(new DocElemSetInset(-4));
               de.addElement(new DocElemNewLine());
               currCCT = (Object[])saveCCT.pop();
            }
            de.addElement(new DocElemSetInset(-2));
            if(!saveListType.isEmpty())
            {
               currListType = saveListType.popInt();
               currOLIdx = saveOLIdx.popInt();
            }
            getCkForRBkt();			//swallow trailing >
         }

      }
   }
   
   /** Parse &lt;UL&gt; */
   
   class ParseUL extends ParseTAG
   {
      ParseUL()
      {
         type = 18;
      }
   
      void parseTag(String tok) throws InvalidHTMLException 
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            de.addElement(new DocElemSetInset(2));
            de.addElement(new DocElemNewLine());
            // Same save rule as ParseOL; currOLIdx is saved too, so an ordered list resumes its
            // numbering after a nested list.
            if(currListType != NoList)
            {
               saveListType.push(currListType);
               saveOLIdx.push(currOLIdx);
            }
            currListType = ULtype;
            getCkForRBkt();			//swallow trailing >
         }
         else
            {		//"</UL" case
            // An item still open ends here as at </LI>, and its table is left; parseEngine then
            // leaves the list's table.
            if(currCCT == LI_CCT)
            {
               de.addElement(new DocElemSetInset(-4));
               de.addElement(new DocElemNewLine());
               currCCT = (Object[])saveCCT.pop();
            }
            de.addElement(new DocElemSetInset(-2));
            if(!saveListType.isEmpty())
            {
               currListType = saveListType.popInt();
               currOLIdx = saveOLIdx.popInt();
            }
            getCkForRBkt();			//swallow trailing >
         }

      }
   }
   
   /** Parse &lt;LI&gt; */
   
   class ParseLI extends ParseTAG
   {
      private boolean doEndTag = false;

      ParseLI()
      {
         type = 19;
      }
   
   //parse an "<LI>" tag which ends a preceding <LI>
      ParseLI(String parsk)
      {
         type = 19;
         doEndTag = true;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            // parseLIX handles an <LI> met while still in LI_CCT. The open item is ended as </LI>
            // ends it, and the table stays LI_CCT because the entry has no child.
            if(doEndTag)
            {
               de.addElement(new DocElemSetInset(-4));
               de.addElement(new DocElemNewLine());
               showLocation("<LI> ends <LI>");
            }
            String ls = ULIdx;
            // Ordered items use currOLIdx and then advance: the first item shows "1). " and leaves
            // 2. Unordered items use ULIdx.
            if(currListType == OLtype) ls = currOLIdx++ +OLSfx;
            de.addElement(new DocElemString(ls));
            // Each item indents by 4, undone by </LI>, on top of the list's own 2.
            de.addElement(new DocElemSetInset(4));
            getCkForRBkt();			//swallow trailing >
         }
         else
            {		//"</LI" case
            de.addElement(new DocElemSetInset(-4));
            de.addElement(new DocElemNewLine());
            getCkForRBkt();			//swallow trailing >
            if(doEndTag) System.err.println("Got /LI for parseLIX??");
         }

      }
   }
   
   class ParseHTML extends ParseTAG
   {
      ParseHTML()
      {
         type = 20;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            getCkForRBkt();     //eat the trailing >
         }
         else
            {		//"</HTML" case
            getCkForRBkt();			//swallow trailing >
         }

      }
   }
   
   class ParsePRE extends ParseTAG
   {
      ParsePRE()
      {
         type = 22;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            getCkForRBkt();     //eat the trailing >
            // Lines are read straight from fileRdr, bypassing the tokenizer. Tags and entities
            // stay literal, and st.lineno() does not count these lines. The block ends only at a
            // line whose trimmed text is "</PRE>" in any case, or at end of file. The rest of the
            // line after "<PRE>" is the first line read.
            String tmp = readLine();
            while(tmp != null && !tmp.trim().equalsIgnoreCase("</PRE>"))
            {
               if(tmp.length() > 0) de.addElement(new DocElemString(tmp));
               de.addElement(new DocElemNewLine());
               tmp = readLine();
            }
         }
         else
            {		//"</PRE" case
            getCkForRBkt();			//swallow trailing >
         }

      }
      private String readLine()
      {
         StringBuffer strb = new StringBuffer(100);
         while(true)
         {
            try
            {
               int c = fileRdr.read();
               // At end of file a partial last line is returned first, then null.
               if(c < 0) return strb.length() > 0 ? strb.toString() : null;	//end of file
               if(c == '\n') break;
               // '\r' is dropped, so CRLF files give the same lines.
               if(c == '\r') continue;
               strb.append((char)c);
            }
            catch (IOException ie)
            {
               System.err.println("Error reading <PRE> text");
               continue;
            }
         }
         return strb.toString();
      }
   }
   
   class ParseDIV extends ParseTAG
   {
      ParseDIV()
      {
         type = 21;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            eatThruEndTag(tok); //eliminate divisions
         }
         else
            {		//"</DIV" case
            getCkForRBkt();			//swallow trailing >
         }

      }
   }
      
    
   class ParseTT extends ParseTAG
   {
      ParseTT()
      {
         type = 23;		//arbitrarily assigned
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            getCkForRBkt();			//swallow trailing >
            saveFont.push(currFont);	//save current font
                                        //make new font monospaced
            currFont =
                 new Font("Monospaced", currFont.getStyle(), 
                          currFont.getSize());
            de.addElement(new DocElemFont(currFont));
         }
         else
            {		//"</TT" case
            getCkForRBkt();			//swallow trailing >
            currFont = (Font)saveFont.pop();	//restore font
            de.addElement(new DocElemFont(currFont));
         }
      }
   }
      
   /** Parse &lt;NOBR&gt; */
   
   class ParseNOBR extends ParseTAG
   {
      ParseNOBR()
      {
         type = 25;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            de.addElement(new DocElemNOBR(true));
            getCkForRBkt();			//swallow trailing >
         }
         else
            {		//"</NOBR" case
            de.addElement(new DocElemNOBR(false));
            getCkForRBkt();			//swallow trailing >
         }

      }
   }

   class ParseEATTAG extends ParseTAG
   {
      ParseEATTAG() {
         type = -1;
      }
   
      void parseTag(String tok) throws InvalidHTMLException {
         System.out.println("Eating tag: "+tok+" at line "+st.lineno());

               if(!tok.startsWith(StartEndTAG)) //"<" case
               {
            eatThruEndTag(tok);
         }
         else
            {		//"</XXX" case
            getCkForRBkt();			//swallow trailing >
         }
      }
   }	

      /** Parse header ({@code <H1 >, </H1>, </H2>, ... </H6>}) */
      
   class ParseH1 extends ParseTAG
   {
      ParseH1()
      {
         type = 5;
      }
   
      void parseTag(String tok) throws InvalidHTMLException 
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            getCkForRBkt();			//swallow trailing >
            de.addElement(new DocElemNewLine());
            saveFont.push(currFont);	//save current font
            currFont =
                 new Font(currFont.getName(), Font.BOLD, 
                          currFont.getSize() + H1Size);
            de.addElement(new DocElemFont(currFont));
         }
         else
            {		//"</H1" case
            getCkForRBkt();			//swallow trailing >
            currFont = (Font)saveFont.pop();	//restore font
            de.addElement(new DocElemFont(currFont));
            de.addElement(new DocElemNewLine());
            
         }

      }
   }

   class ParseH2 extends ParseTAG
   {
      ParseH2() {
         type = 6;
      }
      
      void parseTag(String tok) throws InvalidHTMLException {
         if(!tok.startsWith(StartEndTAG)) { //"<" case
            getCkForRBkt();			//swallow trailing >
            de.addElement(new DocElemNewLine());
            saveFont.push(currFont);	//save current font
            currFont =
               new Font(currFont.getName(), Font.BOLD, 
               currFont.getSize() + H2Size);
            de.addElement(new DocElemFont(currFont));
         } else {		//"</H2" case
            getCkForRBkt();			//swallow trailing >
            currFont = (Font)saveFont.pop();	//restore font
            de.addElement(new DocElemFont(currFont));
            de.addElement(new DocElemNewLine());
         }
      }
   }

   class ParseH3 extends ParseTAG
   {
      ParseH3() {
         type = 7;
      }
   
      void parseTag(String tok) throws InvalidHTMLException {
         if(!tok.startsWith(StartEndTAG)) 
         {			//"<" case
            getCkForRBkt();			//swallow trailing >
            de.addElement(new DocElemNewLine());
            saveFont.push(currFont);	//save current font
            currFont =
                 new Font(currFont.getName(), Font.BOLD, 
                          currFont.getSize() + H3Size);
            de.addElement(new DocElemFont(currFont));
         } 
         else {		//"</H3" case
            getCkForRBkt();			//swallow trailing >
            currFont = (Font)saveFont.pop();	//restore font
            de.addElement(new DocElemFont(currFont));
            de.addElement(new DocElemNewLine());
         }
      }
   }

   class ParseH4 extends ParseTAG
   {
      ParseH4() {
         type = 8;
      }

      void parseTag(String tok) throws InvalidHTMLException {
         if(!tok.startsWith(StartEndTAG)) 
         {			//"<" case
            getCkForRBkt();			//swallow trailing >
            de.addElement(new DocElemNewLine());
            saveFont.push(currFont);	//save current font
            currFont =
                 new Font(currFont.getName(), Font.BOLD, 
                          currFont.getSize() + H4Size);
            de.addElement(new DocElemFont(currFont));
         } 
         else {		//"</H4" case
            getCkForRBkt();			//swallow trailing >
            currFont = (Font)saveFont.pop();	//restore font
            de.addElement(new DocElemFont(currFont));
            de.addElement(new DocElemNewLine());
         }
      }
   }

   class ParseH5 extends ParseTAG
   {
      ParseH5()
      {
         type = 25;
      }
   
      void parseTag(String tok) throws InvalidHTMLException
      {
         if(!tok.startsWith(StartEndTAG)) 
         {			//"< " case
            getCkForRBkt();			//swallow trailing >
            de.addElement(new DocElemNewLine());
            saveFont.push(currFont);	//save current font
            currFont =
                 new Font("Monospaced", Font.BOLD, 
                          currFont.getSize() + H5Size);
            de.addElement(new DocElemFont(currFont));
         }
         else
            {		//"</H5" case
            getCkForRBkt();			//swallow trailing >
            currFont = (Font)saveFont.pop();	//restore font
            de.addElement(new DocElemFont(currFont));
            de.addElement(new DocElemNewLine());
            
         }

      }
   }
   
   class ParseH6 extends ParseTAG
   {
      ParseH6() {
         type = 8;
      }

      void parseTag(String tok) throws InvalidHTMLException 
      {
         if(!tok.startsWith(StartEndTAG)) //"<" case
         {
            getCkForRBkt();			//swallow trailing >
            de.addElement(new DocElemNewLine());
            saveFont.push(currFont);	//save current font
            currFont =
                 new Font("Monospaced", Font.ITALIC, 
                          currFont.getSize() + H6Size);
            de.addElement(new DocElemFont(currFont));
         } 
         else
            {		//"</H6" case
            getCkForRBkt();			//swallow trailing >
            currFont = (Font)saveFont.pop();	//restore font
            de.addElement(new DocElemFont(currFont));
            de.addElement(new DocElemNewLine());
         }

      }
   }


   Color getColor(String value)
   {
    Color c;
    // Only "#RRGGBB" is understood, for example "#FF8000" gives (255, 128, 0). Anything else,
    // including color names, gives white.
    if(value.length()==7 & value.startsWith("#"))
    {
      long red = HexStringToDec(value.substring(1,3));
      long gre = HexStringToDec(value.substring(3,5));
      long blu = HexStringToDec(value.substring(5));
      c = new Color((int)red,(int)gre,(int)blu);
    }
    else
    {
      System.err.println("getColor() invalid color value: "+value);
      c = Color.white;
      //TODO provide for named colors
    }
    return c;
   }

   void eatTag(String tok)
   {
      // Raw tokens are skipped up to ">" or EOF; if tok is already ">", nothing is read.
      while(!tok.equals(RIGHT_BKT)) {
         tok = getNextT();
         if(tok.equals(EOF)) break;      //swallow garbage
      }
   }
   
   private void eatComment()
   {
      if(debug) System.out.println("Eating a comment at "+st.lineno());
      String tk = getNextT();
      // '-' is a word character, so "<!-- x -->" yields "--", "x", "--", ">". Anything after "<!"
      // not starting with "--" is pushed back and becomes the next token for getToken.
      if(!tk.startsWith(DblDash))
      {
         System.out.println ("EatCmt  pushback '"+tk+"'");
         st.pushBack();     //tolerate sloppy HTML
         return;
      }
      tk = tk.substring(2);	//the opening word may end the comment too, as in "<!--x-->"
      while(true)
      {
         if(tk.equals(EOF)) break;
         // A comment ends at a word ending in "--" directly followed by ">". Otherwise the token
         // read after it is discarded and scanning goes on.
         if(tk.equals(DblDash) || tk.endsWith(DblDash))
         {
            if(getNextT().equals(RIGHT_BKT)) break;
                  }
              else if(tk.endsWith(CMTEnd)) return;
         tk = getNextT();
      }
   }

   //return the value for a keyword and eat the trailing token;
   // "=" must be next token

   String getCkValue(String ckFor) throws InvalidHTMLException
   {
      String tk1 = getToken();
      if(!tk1.equals("="))
      {
        throw new InvalidHTMLException(this, 
        "Invalid keyword "+ckFor+", fnd:"+tk1);
      }
      // The value ends at a space or ">", and any further attributes are skipped. The ">" itself
      // is then consumed.
      String str = getAString("", " >");
      eatTag(getToken());    //get the ">" so it can be ignored
      return str;
   }
   
   public static void main(String args[]) 
   {

      String fn = "TestParser.html";
      if(args.length > 0) fn = args[0];
      HTMLParser p = new HTMLParser();
      try {
         Document doc = p.parseHTMLFile(fn);
         ShowDocument sd = new ShowDocument(doc);
         sd.setExitOnClose(true);
      } 
      catch (Exception e) 
      {
         System.err.println("main() got "+e+(p.st == null ? "" : " at "+p.st.lineno()));
         e.printStackTrace();
         System.exit(1);
      }
  }

   /**
    * Eats the garbage in the stream identified by the argument
    * and terminated by the first matching end tag.
    *  @param tag the tag (not including < ON ENTRY and > ON EXIT)
    *  ON ENTRY: File should be ready to read the first word
    *  of the tag after "&lt;" (for example, for &lt;BODY&gt;, the next
    *  readToken would read "BGCOLOR")
    *  ON EXIT: File will be positioned after the endTag (e.g., for &lt;/BODY&gt;,
    *  next ReadToken would get "&lt;"
    */
   
   void eatThruEndTag(String tag)
   {
      if(debug) System.out.println("Eating tag "+tag);
      String endTag;
      String tk = getToken(); //OK to get > here
      endTag = StartEndTAG+tag;
      // Skips to the end of the opening tag first, then discards everything up to "<" followed by
      // "/"+tag in any case, plus its ">". No nesting is tracked: for "TABLE" the first "</TABLE>"
      // ends the skip. EOF also ends it.
      while(true) {
         if(tk.equals(RIGHT_BKT)) {      //need nesting control?
            while(true)
            {
               if(tk.equals(LEFT_BKT))
               {
                  tk = getToken();
                  if(tk.equalsIgnoreCase(endTag)) {
                     getToken(); 		//get past trailing >
                     return;
                  }
               }
               if(tk.equals(EOF)) return;
               tk = getToken();
            }
         }
         tk = getToken();
         if(tk.equals(EOF)) return;
      }

   }

   void getCkForRBkt() throws InvalidHTMLException
   {
      // Outside getAString spaces are skipped, so "<B >" is accepted. Any other token before ">"
      // throws.
      if(getNextT().equals(RIGHT_BKT)) return;
      throw new InvalidHTMLException(this,"Missing >");
   }

   static class InvalidHTMLException extends Exception 
   {
       final HTMLParser owner;
       public InvalidHTMLException(HTMLParser hp, String s) 
       {
           // The message reads st.lineno(), so this exception can only be built once the tokenizer
           // exists.
           super("\n  " + s + " at line:" + hp.st.lineno());
                 owner = hp;
       }
   }

   private long HexStringToDec(String pv)
   {
   /*
   Takes a string of hex values and returns a long decimal
   representing the given value.
   */
      long dvint = 0;
      for(int i=0;i<pv.length();i++)
      {
         String ahChar = pv.substring(i,i+1).toUpperCase();
         int digit = HEX_CHARS.indexOf(ahChar);
         // Characters that are not hex digits are reported and skipped, so "1G2" yields 0x12 = 18.
         // Lower case is accepted, and an empty string gives 0.
         if(digit >= 0)
         {
            dvint *= 16;
            dvint += digit;
         }
         else
         {
            System.err.println("Invalid hex string '"+pv+
                               "' at "+st.lineno());
         }
      }
      return dvint;	
   }
   
    void showLocation(String msg)
    {
       // Needs currCCT to be set, since its first entry is printed.
       System.out.println("showLocation() "+msg+" At line: "+st.lineno()+
                          "  currCCT= "+currCCT+", 1stEnt="+currCCT[elemIdxCCT]);
    }


}
