/*
 * Static helpers for ArcSoft FaceInfo results: one compares two faces by face id, and the other
 * shrinks a list to its single widest face.
 */
package com.TorleNex.realtime.utils;

import com.arcsoft.face.FaceInfo;

import java.util.List;

public class TrackUtil {

    public static boolean isSameFace(FaceInfo faceInfo, FaceInfo faceInfo1) {
        return faceInfo.getFaceId() == faceInfo1.getFaceId();
    }

    /**
     * Edits the list in place, so the list must be mutable. Lists of size 0 or 1 are left
     * unchanged, and when widths are equal the earliest face is kept.
     */
    public static void keepMaxFace(List<FaceInfo> ftFaceList) {
        if (ftFaceList != null && ftFaceList.size() > 1) {
            FaceInfo tempFaceInfo = ftFaceList.get(0);
            for (FaceInfo faceInfo : ftFaceList) {
                if (faceInfo.getRect().width() > tempFaceInfo.getRect().width()) {
                    tempFaceInfo = faceInfo;
                }
            }
            ftFaceList.clear();
            ftFaceList.add(tempFaceInfo);
        }
    }

}
