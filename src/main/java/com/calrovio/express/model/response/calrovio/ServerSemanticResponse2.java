/*
 * Semantic response whose body type is SemanticQuery; it adds nothing else.
 */
package com.calrovio.express.model.response.calrovio;

public class ServerSemanticResponse2 extends ServerSemanticResponse<SemanticQuery> {
}
