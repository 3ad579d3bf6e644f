/*
 * Draws a contest's results as a ruled grid on an AWT Graphics, and writes the same results as
 * tab-separated text or as an HTML table. draw runs three steps in a fixed order. drawLines rules
 * the grid and sets the shared static d to the grid's overall size, drawLabels writes a bold
 * heading row, and drawData writes one row per contestant. drawData and both exports call
 * sortByDivision on the contest they are given, so they reorder that contest as a side effect.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.obbelix.util.DrawUtils;

class TarcResultsView {
     static final int BORDER = 5;
     static final int NAME_WIDTH = 400;
     static final int ENTRY_WIDTH = 100;
     static final int ENTRY_HEIGHT = 20;
  
   static Dimension draw(Graphics g, Contest contest) {
      // drawLines fills and returns the shared d, so this assignment leaves d pointing at the same
      // object.
      d= drawLines(g,contest);
      drawLabels(g,contest);
      drawData(g,contest);
      return(d);
    }
   
    static Dimension drawLines(Graphics g, Contest contest) {
    	 d.setSize(BORDER, BORDER);
    	 int numRows = contest.getNumRows()-1;
    	 int numCols =contest.getNumCols();
    	 // Example: getNumRows() of 4 and getNumCols() of 2 give numRows 3, maxWidth 10+400+200 =
    	 // 610 and maxHeight 10+60 = 70.
    	 int maxWidth = 10+NAME_WIDTH + ENTRY_WIDTH*numCols;
    	 int maxHeight = 10+ENTRY_HEIGHT*numRows;
   	     // The loop is inclusive, so numRows+1 horizontal rules are drawn. With numRows 3 they
   	     // fall at y = 5, 25, 45 and 65.
   	     for( int i=0;i<=numRows;i++) {
   	    	 
   	    	 g.drawLine(BORDER, d.height, maxWidth-BORDER, d.height);
   	    	 d.height += ENTRY_HEIGHT;
   	     }
   	    g.drawLine(d.width, BORDER, d.width, maxHeight-BORDER);
   	     d.width += NAME_WIDTH;
   	     // The loop is inclusive and follows the left edge rule, so the grid has numCols+2
   	     // vertical rules. With 2 columns they fall at x = 5, 405, 505 and 605.
   	     for( int j=0;j<=numCols;j++) {
   		     g.drawLine(d.width, BORDER, d.width, maxHeight-BORDER);
   		     d.width += ENTRY_WIDTH; 	
   	     }
   	     d.setSize(maxWidth,maxHeight);
   	     return(d);
     }
    
    static void drawLabels(Graphics g, Contest contest) {
	     int x = BORDER;
	     int y = ENTRY_HEIGHT+BORDER;
	     
	     g.setFont(g.getFont().deriveFont(Font.BOLD));
	     DrawUtils.drawStringCenter(g,"School",x,y,NAME_WIDTH,ENTRY_HEIGHT);
	     x+=NAME_WIDTH;
	     DrawUtils.drawStringCenter(g,"Number",x,y,ENTRY_WIDTH,ENTRY_HEIGHT);
	     // The heading has one Score label per event from getNumEvents, while drawLines sizes the
	     // grid from getNumCols.
	     for(int i=0;i<contest.getNumEvents();i++) {
       	     x+=ENTRY_WIDTH;
       	     DrawUtils.drawStringCenter(g,"Score",x,y,ENTRY_WIDTH,ENTRY_HEIGHT);
	     }
	     // Switches back to a plain font so the data rows drawn afterwards are not bold.
	     g.setFont(g.getFont().deriveFont(Font.PLAIN));
    }
    
    static void drawData(Graphics g, Contest contest) {
	    int x = BORDER;
	    // Starts one ENTRY_HEIGHT below the heading row's y of 25.
	    int y = 2*ENTRY_HEIGHT+BORDER;
	    Contestant contestant;
	    contest.sortByDivision();
	    for(int i=0; i<contest.getNumContestants();i++) {
	    	// x goes back to the left border for each contestant. y grows by ENTRY_HEIGHT per row.
	    	x= BORDER; 
	    	contestant = contest.getContestant(i);
	    	DrawUtils.drawStringLeft(g,contestant.toString(),x,y,ENTRY_HEIGHT);

	    	x+=NAME_WIDTH;
	    	DrawUtils.drawStringCenter(g,contestant.getNarNumber(),x,y,ENTRY_WIDTH,ENTRY_HEIGHT);
	    	for (int j=0;j<contest.getNumEvents(); j++) {
	        	x+=ENTRY_WIDTH;
	        	DrawUtils.drawStringCenter(g,contestant.getEvent(j).toString(),x,y,ENTRY_WIDTH,ENTRY_HEIGHT);
	    	}
	    	y+=ENTRY_HEIGHT;
	    }
    }
    
  

    /**
     * Writes only the first event's value for each contestant, whatever the number of events.
     */
    static void exportText(PrintWriter outStream, Contest contest) {
         outStream.print(contest.getName());
	     outStream.println(" Results");
	     outStream.println();
	     outStream.println("School\tTeam Number\tScore");
	     contest.sortByDivision();
		 Contestant contestant;
		 for(int i=0; i<contest.getNumContestants();i++) {
			contestant = contest.getContestant(i);
			outStream.print(contestant.getName());
			outStream.print('\t');
			outStream.print(contestant.getNarNumber());
			outStream.print('\t');
			outStream.print(contestant.getEvent(0));
			outStream.println();
		 }
   }

   static void exportHtml(PrintWriter outStream, Contest contest) {
         outStream.println("<HTML>");
	     outStream.println("<HEAD>");
	     outStream.print("<TITLE>");
         // The title and heading print the contest through its toString, while exportText uses
         // getName.
         outStream.print(contest);
	     outStream.print(" Results");
	     outStream.println("</TITLE>");
	     outStream.println("</head>");
	     outStream.println("<BODY>");
	     outStream.print("<H1>");
         outStream.print(contest);
	     outStream.print(" Results");
	     outStream.println("</H1>");
	     outStream.println("<P/>");
	     outStream.println("<TABLE BORDER='1'>");
	     outStream.println("<TH>School</th><TH>Team Number</th><TH>Score</th>");
         contest.sortByDivision();
		 Contestant contestant;
		 for(int i=0; i<contest.getNumContestants();i++) {
			contestant = contest.getContestant(i);
			outStream.print("<tr><TD>");
			outStream.print(contestant.getName());
			outStream.print("</td><TD align='center'>");
			outStream.print(contestant.getNarNumber());
			outStream.print("</td><TD align='center'>");
			outStream.print(contestant.getEvent(0).toString());
			outStream.println("</td></TR>");
		 }
	     outStream.println("</TABLE>");
	     outStream.println("</BODY>");
	     outStream.println("</HTML>");
    }

  
   /**
    * One Dimension is shared by every call, so a size returned by draw changes when draw runs
    * again.
    */
   static Dimension d = new Dimension();
   
 }
