package com.telnoto.marca.model.scoreboard.tennis.ranking;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds the different rankings and gives access to their elements
 *
 */
public class TennisRanking {
	 private List<Ranking> Ranking = new ArrayList<Ranking>();	
	 
		public List<Ranking> getRanking() {
			return Ranking;
		}
		
		public void setRanking(List<Ranking> Ranking) {
			this.Ranking = Ranking;
		}
		
		/**
		 * 
		 * @return List of elements belong a ranking, or null unless there is exactly one ranking
		 */
		public List<TennisRankingElement> getElements() {
			// With zero rankings, or with several, there is no single list to return, so callers
			// must check the result for null.
			if(this.getRanking().size()==1){
				return  this.getRanking().get(0).getDatos();
				}
			return null;
		}
}
