package com.calrovio.express.service

/**
 * The app's receiver; FrontService names it as the tag of its scheduling log.
 */
class AppReceiver
