/*
 * Empty package-private base class that SemanticQuery extends.
 */
package com.calrovio.express.model.response.calrovio;

class SemanticBodyBean {
}
