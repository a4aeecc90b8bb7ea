/* Stand-in for Kata's Segmenter (im.dacer.kata): splits Japanese text into kuromoji tokens. */
package im.dacer.kata.segment;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;

import java.util.List;

/**
 * Wraps one kuromoji-ipadic Tokenizer; building it loads the dictionary (about half a second).
 */
public class Segmenter {
    private final Tokenizer tokenizer = new Tokenizer();

    /**
     * Returns the tokens of the text in order.
     */
    public List<Token> segment(String text) {
        return tokenizer.tokenize(text);
    }
}
