package com.branebex.other;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branebex.R;
import com.branebex.data_model.Download_File;
import com.branebex.utility.APIS;
import com.branebex.utility.NetworkAvailablityChecker;
import com.branebex.utility.TypefaceUtility;

import java.util.List;

/**
 * Each file card downloads a PDF through the system DownloadManager. The network and storage
 * permission are checked at tap time.
 */
public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.FilesViewHolder> {

    APIS apis=new APIS();

    //NetworkAvailablityChecker Object
    NetworkAvailablityChecker networkAvailablityChecker;

    //Creating a List<Download_File>
    List<Download_File> download_filesList;

    //Creating context object
    Context context;

    //TypefaceUtility Object
    TypefaceUtility typefaceUtility;

    //Download Manager Object
    DownloadManager downloadManger;

    //Getting the context and files List through constructor
    public FilesAdapter(List<Download_File> download_filesList, Context context) {
        this.download_filesList = download_filesList;
        this.context = context;

        //Initializing Download Manager Object
        downloadManger = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        //Instantiating the NetworkAvailablityChecker
        networkAvailablityChecker=new NetworkAvailablityChecker();

        //Initializing the TypefaceUtility object
        typefaceUtility=new TypefaceUtility(context);
    }

    @Override
    public FilesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the layout file_card
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_card,parent,false);
        //Returning the FilesViewHolder obj created from the inflated view
        return new FilesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilesViewHolder holder, int position) {
        //Creating a Download_File obj created for the position
        final Download_File download_file= download_filesList.get(position);
        //Updating the views of the FilesViewHolder obj with data from the Download_File obj
        holder.textView_dispText.setText(download_file.getDisp_text());
        holder.textView_dispText.setTypeface(typefaceUtility.getTypefaceRegular());

        holder.relativeLayout_fileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When permission is missing, the check raises a permission request and this
                    // tap does nothing. The user has to tap again after granting.
                    if(isStoragePermissionGranted()){
                        if(!networkAvailablityChecker.isNetworkAvailable(context)){
                            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                        else {

                            //Preparing the Uri from which the file will be downloaded
                            Uri uri = Uri.parse(apis.normalServerURL+download_file.getUrl());

                            //Creating an obj of DownloadManager.Request
                            DownloadManager.Request request = new DownloadManager.Request(uri);

                            //Setting title
                            request.setTitle(download_file.getDown_text());

                            //Setting the Destination
                            request.setDestinationUri(Uri.parse("file://"+"/mnt/sdcard/download/"+download_file.getFn()+".pdf"));

                            //Enabling Status on Notification
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                            //Queuing the request for download
                            downloadManger.enqueue(request);

                        }
                    }
                }catch (Exception e){
                    Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        //Returning the size of download_filesList to return number of file cards to the recyclerView
        return download_filesList.size();
    }

    //Returns whether the permission is granted
    public  boolean isStoragePermissionGranted() {
        boolean state;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Verifying whether permission is granted
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                state= true;
            } else {
                //Requesting permission
                ActivityCompat.requestPermissions(((Activity)context), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                state= false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            state= true;
        }
        return state;
    }

    //FilesViewHolder class
    public class FilesViewHolder extends RecyclerView.ViewHolder{

        //Declaring RelativeLayout Object
        public RelativeLayout relativeLayout_fileCard;

        //Declaring TextView Objects
        public TextView textView_dispText;

        //FilesViewHolder Constructor
        public FilesViewHolder(View itemView) {
            super(itemView);

            //Linking relativeLayout_fileCard
            relativeLayout_fileCard=itemView.findViewById(R.id.relativeLayout_fileCard);

            //Linking textView_dispText
            textView_dispText=itemView.findViewById(R.id.textView_dispText);

        }
    }

}
