package com.rendator.support.data.integration.upload;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.network.updownloader.strategy.LoaderListenerHolder;
import com.rendator.common.network.updownloader.strategy.upload.UploadStrategy;
import com.rendator.support.thirdparty.tencent.QCloudAgent;

/**
 * 腾讯云文件上传，上传成功后返回文件yun路径
 */
public class QCloudUploader extends UploadStrategy<String> {


    @Override
    public void upload(String tag, String fileName, LoaderListenerHolder<String> listenerHolder) {
        try {
            QCloudAgent.upload(fileName,new CosXmlResultListener()
            {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult cosXmlResult) {
                    String result = cosXmlResult.accessUrl;
                    listenerHolder.handleSuccess("http://"+result);
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    // The client exception is checked first, so when both exceptions are set, only
                    // the client one is reported.
                    if(clientException != null){
                        listenerHolder.handleFailure(ResponseError.create(clientException));
                    }else if(serviceException != null){
                        listenerHolder.handleFailure(ResponseError.create(serviceException));
                    }else {
                        listenerHolder.handleFailure(ResponseError.create("unknown error"));
                    }
                }
            });

        } catch (Exception e) {
            // Covers failures raised synchronously by QCloudAgent.upload itself, before any
            // callback runs.
            listenerHolder.handleFailure(ResponseError.create(e));
        }
    }
}
