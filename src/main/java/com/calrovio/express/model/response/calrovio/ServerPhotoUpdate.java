package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

/**
 * Answer to an uploaded file: the stored file's id (uuid) and the URL it is served at.
 */
public class ServerPhotoUpdate extends BaseModel {
    private String uuid;
    private String url;
}
