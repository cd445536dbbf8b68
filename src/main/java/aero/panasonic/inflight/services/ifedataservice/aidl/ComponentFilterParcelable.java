/*
 * Carries a list of FileUpload objects across a binder call by flattening each one into nine
 * primitive fields. writeToParcel writes a count and then each file's fields in a fixed order.
 * CREATOR reads the count and rebuilds that many files from the same sequence. The write and read
 * orders must therefore change together, or every field after the change is misread.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.crew.services.cmifileupload.FileUpload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The Parcelable class with the files of a component upload request. FileUpload is not itself
 * Parcelable, so each file travels as the fields its constructor takes.
 */
public class ComponentFilterParcelable implements Parcelable {

    /**
     * Must be non-null whenever writeToParcel or toString runs, since both call size() on it. An
     * empty list is fine and travels as a count of 0.
     */
    private List<FileUpload> fileUploads;

    public ComponentFilterParcelable(List<FileUpload> fileUploads) {
        this.fileUploads = fileUploads;
    }

    public static final Parcelable.Creator<ComponentFilterParcelable> CREATOR
            = new Parcelable.Creator<ComponentFilterParcelable>() {
        public ComponentFilterParcelable createFromParcel(Parcel in) {
            // The count written first says how many nine-field groups follow. With 0 the loop is
            // skipped and an empty ArrayList comes back, whatever list type the sender held.
            int count = in.readInt();
            List<FileUpload> files = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Java evaluates arguments left to right, so these reads take the fields in the
                // order writeToParcel wrote them: five strings, two longs, two ints. Moving one
                // read or write shifts every later value into the wrong argument.
                files.add(new FileUpload(in.readString(), in.readString(), in.readString(), in.readString(),
                        in.readString(), in.readLong(), in.readLong(), in.readInt(), in.readInt()));
            }
            return new ComponentFilterParcelable(files);
        }

        public ComponentFilterParcelable[] newArray(int size) {
            return new ComponentFilterParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The count goes first so the reader knows how many groups to expect before any file data.
        parcel.writeInt(fileUploads.size());
        for (FileUpload file : fileUploads) {
            parcel.writeString(file.getFileName());
            parcel.writeString(file.getFilePath());
            parcel.writeString(file.getPartNumber());
            parcel.writeString(file.getVersion());
            parcel.writeString(file.getOperationType());
            parcel.writeLong(file.getChecksum());
            parcel.writeLong(file.getFileSize());
            parcel.writeInt(file.getSessionId());
            parcel.writeInt(file.getStartOffset());
        }
    }

    public List<FileUpload> getFileUploads() {
        return fileUploads;
    }

    @Override
    public String toString() {
        // Shows only the number of files, so the paths and names of each upload stay out of the
        // text.
        return "ComponentFilterParcelable {files=" + fileUploads.size() + "}";
    }
}
