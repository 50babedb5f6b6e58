/*
 * Picks the next cell for a computer shot over the shared location array, on top of the easy
 * level's logic. When the easy level reports a hit deck, the choice goes to its inherited setIndex
 * overloads. Otherwise a roll against perfectChance chooses between two picks: one among cells
 * holding 2, and one among cells holding 0, 2 or 5. Both picks try firstGrid first, then
 * secondGrid, then the whole array, and take a random position among the matching cells. The two
 * grids are fixed index lists chosen once in the constructor.
 */
package com.briviro.android.modernseabattle.play;

import java.util.ArrayList;

class HigherDifficultyLevel extends EasyDifficultyLevel {
    /**
     * Index lists into location, fixed at construction and never reassigned afterwards.
     */
    private int[]firstGrid,secondGrid;
    private int perfectChance;

    HigherDifficultyLevel(int startNumber,int directionNumber,int[]location,int perfectChance){
        super(location);
        // directionNumber 0 selects one family of lists and any other value selects the second
        // family. Within each family, startNumber 2 swaps the two lists used for 0, and the final
        // branch swaps those used for 1; that branch also catches any value other than 0, 1 or 2.
        if(directionNumber==0){
            if(startNumber==0){
                firstGrid=new int[]{0,4,8,11,15,19,22,26,33,37,40,44,48,51,55,59,62,66,73,77,80,84,88,91,95,99};
                secondGrid=new int[]{2,6,13,17,20,24,28,31,35,39,42,46,53,57,60,64,68,71,75,79,82,86,93,97};
            }else if(startNumber==1){
                firstGrid=new int[]{1,5,9,12,16,23,27,30,34,38,41,45,49,52,56,63,67,70,74,78,81,85,89,92,96};
                secondGrid=new int[]{3,7,10,14,18,21,25,29,32,36,43,47,50,54,58,61,65,69,72,76,83,87,90,94,98};        		
        	}else if(startNumber==2){
                firstGrid=new int[]{2,6,13,17,20,24,28,31,35,39,42,46,53,57,60,64,68,71,75,79,82,86,93,97};
                secondGrid=new int[]{0,4,8,11,15,19,22,26,33,37,40,44,48,51,55,59,62,66,73,77,80,84,88,91,95,99};
            }else{
                firstGrid=new int[]{3,7,10,14,18,21,25,29,32,36,43,47,50,54,58,61,65,69,72,76,83,87,90,94,98};
                secondGrid=new int[]{1,5,9,12,16,23,27,30,34,38,41,45,49,52,56,63,67,70,74,78,81,85,89,92,96};        		
        	}
        }else{
            if(startNumber==0){
                firstGrid=new int[]{0,4,8,13,17,22,26,31,35,39,40,44,48,53,57,62,66,71,75,79,80,84,88,93,97};
                secondGrid=new int[]{2,6,11,15,19,20,24,28,33,37,42,46,51,55,59,60,64,68,73,77,82,86,91,95,99};
            }else if(startNumber==1){
                firstGrid=new int[]{1,5,9,10,14,18,23,27,32,36,41,45,49,50,54,58,63,67,72,76,81,85,89,90,94,98};
                secondGrid=new int[]{3,7,12,16,21,25,29,30,34,38,43,47,52,56,61,65,69,70,74,78,83,87,92,96};      		
        	}else if(startNumber==2){
                firstGrid=new int[]{2,6,11,15,19,20,24,28,33,37,42,46,51,55,59,60,64,68,73,77,82,86,91,95,99};
                secondGrid=new int[]{0,4,8,13,17,22,26,31,35,39,40,44,48,53,57,62,66,71,75,79,80,84,88,93,97};
        	}else{
                firstGrid=new int[]{3,7,12,16,21,25,29,30,34,38,43,47,52,56,61,65,69,70,74,78,83,87,92,96};
                secondGrid=new int[]{1,5,9,10,14,18,23,27,32,36,41,45,49,50,54,58,63,67,72,76,81,85,89,90,94,98};        		
        	}
        }
        // Passed unchanged to getRandomNumber in getIndex; only a result of 1 leads to the
        // restricted pick.
        this.perfectChance=perfectChance;
    }

    @Override
    int getIndex(){
        // Hit decks take priority over both random picks, and one hit cell or several go to
        // different inherited setIndex overloads.
        if(checkForHitDeck()){
            ArrayList<Integer>hitDecks=getHitDeckArrayList();
            if(hitDecks.size()==1)
                return setIndex(hitDecks.get(0));
            else
                return setIndex(hitDecks);
        }
        if(getRandomNumber(perfectChance)==1)
            return setPerfectIndex();
        else
            return setIndex();
    }

    private int setPerfectIndex(){
        // The second grid is counted only when the first grid has no cell holding 2.
        int number,countFirst,countSecond;
        countFirst=getPerfectNumberOfPossibleMovesInFirstGrid();
        if(countFirst>0){
            number=getRandomNumber(countFirst);
            // The drawn number is a position among the matching cells: it drops by one on each
            // match, and the cell where it reaches zero is returned. For example, with
            // location[0]=1, location[4]=2, location[8]=2 and number 1, cell 0 is skipped, cell 4
            // lowers number to 0, and cell 8 is returned.
            for(int i:firstGrid){
                if(location[i]==2){
                    if(number==0)
                        return i;
                    else
                        --number;
                }
            }
            return number;
        }else{
            countSecond=getPerfectNumberOfPossibleMovesInSecondGrid();
            if(countSecond>0) {
                number = getRandomNumber(countSecond);
                for (int i : secondGrid) {
                    if (location[i] == 2) {
                        if (number == 0)
                            return i;
                        else
                            --number;
                    }
                }
                return number;
            }else{
                // Last resort over the full array, reached only when neither grid has a cell
                // holding 2.
                number=getRandomNumber(getPerfectNumberOfPossibleMoves());
                for(int i=0;i<location.length;++i){
                    if(location[i]==2){
                        if(number==0)
                            return i;
                        else
                            --number;
                    }
                }
                return number;
            }
        }
    }

    private int getPerfectNumberOfPossibleMovesInFirstGrid(){
        int count=0;
        for(int i:firstGrid){
            if(location[i]==2)
                ++count;
        }
        return count;
    }

    private int getPerfectNumberOfPossibleMovesInSecondGrid(){
        int count=0;
        for(int i:secondGrid){
            if(location[i]==2)
                ++count;
        }
        return count;
    }

    private int getPerfectNumberOfPossibleMoves(){
        int count=0;
        for(int number:location){
            if(number==2)
                ++count;
        }
        return count;
    }

    /**
     * Follows the same three-stage order as setPerfectIndex, but with a wider match: a cell counts
     * when it holds 0, 2 or 5.
     */
    private int setIndex(){
        int countFirst=getNumberOfPossibleMovesInFirstGrid();
        int number;
        if(countFirst>0){
            number=getRandomNumber(countFirst);
            for(int i:firstGrid){
                if(location[i]==0 || location[i]==2 || location[i]==5){
                	if(number==0)
                		return i;
                	else
                		--number;
                }
            }
            return number;
        }else{
            int countSecond=getNumberOfPossibleMovesInSecondGrid();
            if(countSecond>0){
            	number=getRandomNumber(countSecond);
                for(int i:secondGrid){
                    if(location[i]==0 || location[i]==2 || location[i]==5){
                    	if(number==0)
                    		return i;
                    	else
                    		--number;
                    }
                }
            	return number;
            }else{
            	// The draw range comes from the inherited getNumberOfPossibleMoves, while the scan
            	// below matches cells holding 0, 2 or 5.
            	number=getRandomNumber(getNumberOfPossibleMoves());
                for(int i=0;i<location.length;i++){
                    if(location[i]==0 || location[i]==2 || location[i]==5){
                    	if(number==0)
                    		return i;
                    	else
                    		--number;
                    }
                }
                return number;
            }
        }
    }

    /**
     * Must use the same match test as the loop in setIndex, or the drawn position could exceed the
     * number of matching cells.
     */
    private int getNumberOfPossibleMovesInFirstGrid(){
        int count=0;
        for(int i:firstGrid){
            if(location[i]==0 || location[i]==2 || location[i]==5){
                ++count;
            }
        }
        return count;
    }

    private int getNumberOfPossibleMovesInSecondGrid(){
        int count=0;
        for(int i:secondGrid){
            if(location[i]==0 || location[i]==2 || location[i]==5){
                ++count;
            }
        }
        return count;
    }
}
