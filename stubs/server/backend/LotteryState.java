// Stand-in for the app's backend: the lottery area's state, the user's scratch cards by number.
package backend;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LotteryState {

    public static class Card {
        public String num;
        /** The big prize, won with three win elements among the nine. */
        public int reward;
        public String rewardType;
        public String winElement;
        public List<String> elements;
        /** The second layer's prize, always won. */
        public String slaveType;
        public double slavePrize;
        public boolean submitted;

        Card(String num, int reward, String rewardType, String winElement, String slaveType, double slavePrize,
             String... elements) {
            this.num = num;
            this.reward = reward;
            this.rewardType = rewardType;
            this.winElement = winElement;
            this.slaveType = slaveType;
            this.slavePrize = slavePrize;
            this.elements = Arrays.asList(elements);
        }
    }

    public final Map<String, Card> cards = new LinkedHashMap<>();

    LotteryState() {
        add(new Card("1", 1000, "gold", "西瓜", "cash", 0.3,
                "西瓜", "樱桃", "柠檬", "葡萄", "西瓜", "草莓", "樱桃", "柠檬", "西瓜"));
        add(new Card("2", 5, "cash", "樱桃", "gold", 200,
                "葡萄", "樱桃", "柠檬", "西瓜", "草莓", "樱桃", "柠檬", "葡萄", "草莓"));
    }

    private void add(Card card) {
        cards.put(card.num, card);
    }
}
