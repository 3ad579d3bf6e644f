/*
 * Builds "Unofficial Standings" for a contest that has up to two rounds, taken from the first
 * flight of event 0 and of event 1. draw writes a title, a timestamp and a column heading, then
 * one row per contestant. It tracks the widest x in the shared static d and the running baseline
 * y, and returns those as the drawn size. The final score is the sum of the rounds that are not
 * disqualified, divided by 100, and it reads "DQ" when round 1 is disqualified. drawData
 * recalculates and calls sortByTarc before drawing, and autoPublishHtml sorts before writing;
 * exportText and exportHtml keep the contest's current order.
 */
package org.obbelix.contestmanager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;

import org.obbelix.event.EventHeader;
import org.obbelix.event.EventInfo;
import org.obbelix.event.TARC;

class TarcStandingsView {

   static final int BORDER = 20;
   static final int PLACE_WIDTH = 50;
   static final int NAME_WIDTH = 400;
   static final int ENTRY_WIDTH = 100;
   static final int ENTRY_HEIGHT = 20;

   static Dimension draw(Graphics g, Contest contest) {
   		// When there are no events nothing is drawn, and the shared d is returned as the last call
   		// left it.
   		if(contest.getNumEvents() == 0) return(d);
   		
   		int y = ENTRY_HEIGHT+5;
   		// Resetting width lets the Math.max in drawLabels measure only this drawing.
   		d.width = 0;
	    y = drawLabels(g,contest.getEvent(0), y);
	    g.setFont(g.getFont().deriveFont(Font.PLAIN));
	    y = drawData(g,contest,y);
   		// BORDER adds a right margin. The height is the baseline after the last row.
   		d.setSize(d.width+BORDER,y);
      	return (d);
   }
   
   /**
    * Returns the baseline for the first data row. Starting from y = 25, the title sits at 25, the
    * date at 45, the headings at 75 and the rule at 80, and the method returns 100.
    */
   static int drawLabels(Graphics g, EventInfo eventInfo, int y) {
   		int x = BORDER;
  		Date now = new Date();
   		
   		g.setFont(g.getFont().deriveFont(Font.BOLD, 18.0f));
 		g.drawString(eventInfo.toLongString()+" Unofficial Standings",x ,y);
 		y += ENTRY_HEIGHT;
   		g.setFont(g.getFont().deriveFont(Font.BOLD, 14.0f));
		g.drawString(now.toString(), x, y);
		// The compound assignment narrows 20*1.5 = 30.0 back to int.
		y += ENTRY_HEIGHT*1.5;
   		
		g.drawString("Place",x,y);
		x += PLACE_WIDTH;
   		g.drawString("School",x,y);
        x += NAME_WIDTH;
   		g.drawString("Number",x,y);
        x += ENTRY_WIDTH;
        
   		g.drawString("Round 1",x,y);
        x += ENTRY_WIDTH;
        g.drawString("Round 2",x,y);
        x += ENTRY_WIDTH;
        g.drawString("Final Score",x,y);
        x += ENTRY_WIDTH;
        y += 5;
		// x is now 20+50+400+4*100 = 870, so the rule runs from there back to the left border.
		g.drawLine(x, y, BORDER, y);
	    y += ENTRY_HEIGHT;
		d.width = Math.max(d.width,x);
	    return(y);
   }

 static int drawData(Graphics g, Contest contest, int y) {
	    
	    Contestant contestant;
	    
	    // Scores are recalculated before the sort, so the order and places come from current data.
	    contest.recalculate();
	    contest.sortByTarc();
	    for(int i=0; i<contest.getNumContestants();i++) {
	    	contestant = contest.getContestant(i);
	    	EventHeader eventHeader = contestant.getEvent(0);
	    	int score = 0;
            boolean flight1Disqualified = false;
	        if (eventHeader.getNumFlights() > 0) {
	        	int x = BORDER; 
	        	TARC flight; 
		    	g.drawString(contestant.toPlaceString(),x,y);
		        x += PLACE_WIDTH;
		    	g.drawString(contestant.toString(),x,y);
		        x += NAME_WIDTH;
		    	g.drawString(contestant.getNarNumber(),x,y);
		        x += ENTRY_WIDTH;
		        
		        // The cast throws ClassCastException if the flight is not a TARC.
		        flight = (TARC)eventHeader.getFlight(0);
		        
		        // Disqualification in round 1 drops that round's score and forces the final cell
		        // to read "DQ".
		        if (flight.isDisqualified()) flight1Disqualified = true;
		        else
		        	score += flight.getScore();
		        g.drawString(flight.toString(),x,y);
		        x += ENTRY_WIDTH;
	        
	        
	        // The round 2 column depends on the event count of App.getContest(), not on the
	        // contest passed in.
	        if (App.getContest().getNumEvents() > 1) {
				    eventHeader = contestant.getEvent(1);
				    if(eventHeader.getNumFlights() > 0)
				    {
				    	flight = (TARC) eventHeader.getFlight(0);
				    	
				        // Disqualification in round 2 only drops that round's score. The final
				        // score still shows.
				        if (!flight.isDisqualified()) score+=flight.getScore();
				    	g.drawString(flight.toString(),x,y);
				    } 
	        }
 	            
		    // x advances whether or not round 2 was drawn, so Final Score stays in its column.
		    x+=ENTRY_WIDTH;
		    if (flight1Disqualified)
		    	g.drawString("DQ",x,y);
		    else
		    	g.drawString(Float.toString(score/100.0f),x,y);
	        
	        
	    }
	    y+=ENTRY_HEIGHT;
		}
	    return(y);
 }
 
 
 
 
 
    /**
     * Follows drawData's scoring rules but takes each round's score from EventHeader.getScore, and
     * it does not sort the contest first.
     */
    static void exportText(PrintWriter outStream, Contest contest) {
         outStream.print(contest.getName());
 	     outStream.println(" Unofficial Standings");
	     outStream.println();
	     outStream.println("Place\tSchool\tTeam Number\tRound 1\tRound 2\tFinal Score");
		 for(int i=0; i<contest.getNumContestants();i++) {
			Contestant contestant = contest.getContestant(i);
			boolean flight1Disqualified = false;
			int score = 0;
			outStream.print(contestant.toPlaceString());
			outStream.print('\t');
			outStream.print(contestant);
			outStream.print('\t');
			outStream.print(contestant.getNarNumber());
			outStream.print('\t');
			EventHeader eventHeader = contestant.getEvent(0);
			outStream.print(eventHeader);
	        // Only the first flight decides disqualification. If there are no flights, the score
	        // stays 0.
	        if (eventHeader.getNumFlights() > 0 && eventHeader.getFlight(0).isDisqualified()) 
	          	flight1Disqualified = true;
	        else if (eventHeader.getNumFlights() > 0)
	        	score = eventHeader.getScore();
			outStream.print('\t');
			
			if(contest.getNumEvents() > 1) {
				    eventHeader = contestant.getEvent(1);
					outStream.print(eventHeader);
					if(eventHeader.getNumFlights() > 0 && !eventHeader.getFlight(0).isDisqualified())
							score+=eventHeader.getScore();
		    }
			// A tab is written even with a single event, so the Final Score column stays aligned.
			outStream.print('\t');
 	        if (flight1Disqualified)
 	        	outStream.print("DQ");
 	        else
 	        	outStream.print(Float.toString((float)score/100));
			outStream.println();
		 }
    }

    
    
    
    
    /**
     * Wraps the shared body from exportHtmlTarc in an html and head block with a title.
     */
    static void exportHtml(PrintWriter outStream, Contest contest) {
         outStream.println("<html>");
	     outStream.println("<head>");
	     outStream.print("<title>");
          outStream.print(contest.getName());
  	     outStream.print(" Unofficial Standings");
	     outStream.println("</title>");
	     outStream.println("</head>");
	     
  	     exportHtmlTarc(outStream, contest);
	     outStream.println("</html>");
    }
    
    /**
     * Writes only the body and table. exportHtml and autoPublishHtml each supply their own head,
     * and the scoring matches exportText.
     */
    static void exportHtmlTarc(PrintWriter outStream, Contest contest) {
        	 	     outStream.println("<body>");
          	     outStream.println("<h1>" + contest.getName() + " Unofficial Standings</h1>");
          	     outStream.println("<table border=\"1\">");
    	         outStream.println("<tr><th>Place</th><th>School</th><th>Team Number</th><th>Round 1</th><th>Round 2</th><th>Final Score</th></tr>");
           	     for(int i=0; i<contest.getNumContestants();i++) {
           			Contestant contestant = contest.getContestant(i);
           	
           		 	boolean flight1Disqualified = false;
           			int score = 0;
           			outStream.print("<tr>");
           			outStream.print("<td align='center'>" + contestant.toPlaceString() + "</td>");
           			outStream.print("<td>" + contestant + "</td>");
           			outStream.print("<td align='center'>"+ contestant.getNarNumber()+"</td>");    
        			EventHeader eventHeader = contestant.getEvent(0);
           			outStream.print("<td align='center'>" + eventHeader + "</td>");

           			if (eventHeader.getNumFlights() > 0 && eventHeader.getFlight(0).isDisqualified()) 
       	        	  	flight1Disqualified = true;
       	        	else if (eventHeader.getNumFlights() > 0) score = eventHeader.getScore();      			

           			// The Round 2 cell is always opened and closed, so every row has six cells
           			// even when there is one event.
           			outStream.print("<td align='center'>");
           			if(contest.getNumEvents() > 1) {
           				eventHeader = contestant.getEvent(1);
           				outStream.print(eventHeader);
           				if(eventHeader.getNumFlights() > 0 && !eventHeader.getFlight(0).isDisqualified())
           					score+=eventHeader.getScore();
           			}
           			outStream.print("</td>");
           			outStream.print("<td align='center'>" + (flight1Disqualified ? "DQ" : Float.toString(score/100.0f)) + "</td>");
          			       	        
           	        outStream.println("</tr>");
           		 }
    	         outStream.println("</table>");
    	         outStream.println("</body>");
        
    }
   

    /**
     * Writes ARC.html into a folder named after the contest inside the HTML document folder. For
     * example, "/www" and "Spring" give "/www/Spring/ARC.html". FileOutputStream does not create
     * missing folders, and exceptions are printed and then discarded.
     */
    static void autoPublishHtml(Contest contest) {    
    	contest.sortByTarc();
    	String path = Preferences.getHtmlDocFolder();
    	// A separator is added only when one is missing, so the path never has a doubled
    	// separator.
    	if(!path.endsWith(File.separator)) path+=File.separatorChar;
    	path += contest.getName()+File.separatorChar;
    	
   	    PrintWriter outStream=null;
    	try{  //catch exceptions
		    
 	        //open output file
		    outStream= new PrintWriter(new BufferedOutputStream(new FileOutputStream(path+"ARC.html")));
    	     
	        outStream.println("<html>");
		    outStream.println("<head>");
		    outStream.print("<title>");
	        outStream.print(contest.getName());
		    outStream.print(" Unofficial Standings");
		    outStream.println("</title>");
		    // The Refresh meta tag makes browsers reload the page every getUpdateInterval()
		    // seconds.
		    outStream.println("<META http-equiv=\"Refresh\" content=\""+Preferences.getUpdateInterval()+"\"/>");
		    outStream.println("</head>");
	      
		    exportHtmlTarc(outStream, contest);		    
		    outStream.println("</html>");

		    
		    
		    
	    }
    	catch (Exception e) { System.out.println(e); }
		finally {
			// close any open streams:
			try {
				// Closing flushes the BufferedOutputStream. Without it, the buffered HTML may
				// never reach the file.
				if(outStream != null)outStream.close();
			}catch(Exception e) {}
		}
      
  }
    
    
   
   /**
    * The same Dimension instance is returned by every draw call, so earlier results change when
    * draw runs again.
    */
   static Dimension d = new Dimension();;

 }
