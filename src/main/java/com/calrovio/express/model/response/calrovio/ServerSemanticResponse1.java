/*
 * Semantic response whose body type is SemanticWord, with a test factory for sample data.
 */
package com.calrovio.express.model.response.calrovio;

public class ServerSemanticResponse1 extends ServerSemanticResponse<SemanticWord> {

    /**
     * 测试数据
     */
    public static ServerSemanticResponse1 test(String text){
        // Sets scene "1" and echoes the input text. text must not be null, because its length is
        // read.
        ServerSemanticResponse1 response1 = new ServerSemanticResponse1();
        response1.setScene("1");
        response1.setText(text);
        SemanticWord semanticWord = new SemanticWord();
        semanticWord.setMessage("你说的‘"+text+"’"+text.length()+",我听不懂。");
        return response1;
    }
}
